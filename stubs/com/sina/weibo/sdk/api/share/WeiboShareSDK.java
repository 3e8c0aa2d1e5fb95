// Stands in for the Sina Weibo SDK's WeiboShareSDK: the API it makes sees no Weibo client installed; the offered download is declined (the download listener's onCancel), nothing is shared and no answer comes back.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			private IWeiboDownloadListener downloadListener;

			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return false;
			}

			@Override
			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
				downloadListener = listener;
			}

			@Override
			public boolean checkEnvironment(boolean showDownloadDialog) {
				if (showDownloadDialog && downloadListener != null) {
					downloadListener.onCancel();
				}
				return false;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				return false;
			}
		};
	}
}
