/*
 * Receives WeChat's callback intent and hands it to the application's mWxApi, which calls back
 * onReq or onResp. Each response becomes a local broadcast of Config.WECHAT_ACTION carrying a
 * pay-or-login tag and the response as JSON. The activity sets no layout and finishes on every
 * path.
 */
package com.belvaro.utop.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ralneren.App;
import com.ralneren.util.GsonUtils;
import com.ralneren.utop.Config;
import com.ralneren.utop.MainApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信的回应（登录、支付）送到这里：交给 IWXAPI 解析，再以本地广播 Config.WECHAT_ACTION 告诉 IntentModule
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent returns false for an intent it cannot parse, and the activity then closes
		// at once.
		if (!((MainApplication) App.self).mWxApi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(Config.WECHAT_ACTION);
		// Every response type except pay, share included, is tagged as login.
		intent.putExtra("tag", resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ? Config.METHOD_PAY_WECHAT : Config.METHOD_LOGIN_WECHAT);
		// gson.toJson(Object) serializes the runtime class, so the receiver also gets the fields
		// of the concrete response subclass.
		intent.putExtra("res", GsonUtils.gson.toJson(resp));
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		finish();
	}
}
