// Stands in for the Sina Weibo SDK's WeiboShareException: a share that the Weibo client environment cannot take.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
}
