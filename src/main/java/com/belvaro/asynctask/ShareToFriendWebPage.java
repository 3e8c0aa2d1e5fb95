package com.belvaro.asynctask;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Shares a web page to WeChat Moments (朋友圈). execute(url, title, summary).
 */
public class ShareToFriendWebPage extends ShareToWeiXinWebPage {

	public ShareToFriendWebPage(Context context, IWXAPI api) {
		super(api, SendMessageToWX.Req.WXSceneTimeline);
	}
}
