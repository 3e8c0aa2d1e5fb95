// Stands in for the Tencent QQ SDK's QQToken: the QQ sign-in state, here always no signed-in user.
package com.tencent.connect.auth;

public class QQToken {
}
