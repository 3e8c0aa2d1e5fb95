// Stands in for the old WeChat SDK's WXAPIFactory: the API it makes sees no WeChat client installed, so nothing is sent and no answer ever comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			/** No intent here comes from WeChat, so the handler is never called. */
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			/** Share, sign-in and pay requests are not sent: no payment, no sign-in. */
			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
