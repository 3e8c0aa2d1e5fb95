package com.belvaro.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Shares a web page to a WeChat chat. execute(url, title, summary); the result is whether WeChat
 * took the request.
 */
public class ShareToWeiXinWebPage extends AsyncTask<String, Void, Boolean> {

	private final IWXAPI api;
	private final int scene;

	public ShareToWeiXinWebPage(Context context, IWXAPI api) {
		this(api, SendMessageToWX.Req.WXSceneSession);
	}

	ShareToWeiXinWebPage(IWXAPI api, int scene) {
		this.api = api;
		this.scene = scene;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = args[0];
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = args[1];
		message.description = args[2];

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene;
		return api.sendReq(req);
	}
}
