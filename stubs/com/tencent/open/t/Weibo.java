// Stands in for the Tencent QQ SDK's Tencent Weibo API: only held as a field, never used.
package com.tencent.open.t;

public class Weibo {
}
