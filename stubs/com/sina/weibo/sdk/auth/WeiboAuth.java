// Stands in for the Sina Weibo SDK's WeiboAuth (web sign-in): nobody signs in here, so the listener is told the sign-in was cancelled.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		listener.onCancel();
	}
}
