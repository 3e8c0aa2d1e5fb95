/*
 * Base activity that lets a screen share a web page to WeChat chat, WeChat Moments, Sina Weibo or
 * Qzone from a popup menu. Subclasses call one of the show methods, or setValues, to store the
 * share strings in args. A tap in the popup goes through onClickListener to one share method,
 * which logs the operation and then hands args to the chosen SDK. Weibo sharing builds its API and
 * auth objects in initialize and either sends at once with a valid saved token or starts
 * authorization; Weibo results come back through onResponse. Qzone sharing runs on a worker thread
 * and reports errors back through myHandler.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvaro.asynctask.ShareToFriendWebPage;
import com.belvaro.asynctask.ShareToWeiXinWebPage;
import com.belvaro.utop.activity.circlemenu.SharePopupWindow;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.AccessTokenKeeper;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implementing IWeiboHandler.Response lets this activity be passed to handleWeiboResponse, so
 * Weibo share results arrive in onResponse.
 */
public class UTopShareActivity extends BaseActivity implements IWeiboHandler.Response {

	/** 微信显示Api */
	private IWXAPI WXapi;

	/** qq空间 */
	private Tencent mTencent;

	/** 新浪微博 */
	protected IWeiboShareAPI mWeiboShareAPI;
	/**
	 * The Weibo auth objects are filled in by initialize; mAccessToken is also replaced by
	 * AuthListener.onComplete after authorization.
	 */
	private WeiboAuth mWeiboAuth;
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;

	/** 弹出框 */
	private SharePopupWindow sharePopupWindow;
	/**
	 * The anchor view passed to the most recent show call.
	 */
	private View baseView;

	/** 分享参数 */
	private String[] args = null;
	/**
	 * Set in onCreate and used by showDiaryPopupWindow to read a color, so that method needs
	 * onCreate to have run first.
	 */
	public Context mContext;

	// 腾讯
	private QzoneShare mQzoneShare;
	
	//分享图片
	protected Bitmap mSharedPic;
	//腾讯微博
	protected Weibo mWeibo;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// 微信显示API
		mContext = this;

		// The WeChat API is created and registered here, before any share, because both WeChat
		// share methods call isWXAppInstalled on it.
		WXapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		// 将应用的appId注册到微信
		WXapi.registerApp("YOUR_WEIXIN_APP_ID");

		// 腾讯
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// A Weibo response is handled here only when the activity is recreated from saved state
		// and the Weibo API field is already set.
		if (paramBundle != null && mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/** 弹出分享下滑框 */
	private void showCityPopupWindow(View view, int showPos) {
		// The popup is created lazily and then reused. Because showDiaryPopupWindow shares this
		// field, whichever of the two methods runs first decides the layout that later calls show.
		if (sharePopupWindow == null)
			sharePopupWindow = new SharePopupWindow(R.layout.dialog_share, this,
					onClickListener);
		// A showPos of 1 drops the popup 20 px below the anchor, and 2 pins it to the bottom of
		// the anchor's root view. Any other value shows nothing.
		if (showPos == 1) {
			sharePopupWindow.showAsDropDown(view, 0, 20);
		} else if (showPos == 2) {
			sharePopupWindow.showAtLocation(view.getRootView(), Gravity.BOTTOM,
					0, 0);
		}

	}
	
	View shareView;
	private void showDiaryPopupWindow(View view, int showPos) {
		if (sharePopupWindow == null) {
			sharePopupWindow = new SharePopupWindow(R.layout.dialog_diary_share, this,
					onClickListener);
		
			// The white background is applied only when the popup is created, since the same
			// content view is kept for later calls.
			shareView = sharePopupWindow.getContentView();
        
			LinearLayout bottomLinearLayout = ((LinearLayout) shareView.findViewById(R.id.pop_layout));
			bottomLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		if (showPos == 1) {
			sharePopupWindow.showAsDropDown(view, 0, 20);
		} else if (showPos == 2) {
			sharePopupWindow.showAtLocation(view.getRootView(), Gravity.BOTTOM,
					0, 0);
		}

	}

	/** 分享弹出框 */
	protected void showShareWindow(View view, String... message) {
		// The share methods read args by position: index 0 is the target URL, 1 the title, 2 the
		// summary, and an optional index 3 is an image URL used only by Qzone.
		baseView = view;
		args = message;
		showCityPopupWindow(baseView, 1);
	}

	/** 分享弹出框 */
	protected void showShareWindowAtPosition(View view, String... message) {
		baseView = view;
		args = message;
		showCityPopupWindow(baseView, 2);
	}
	
	/** 日记分享弹出框 */
	protected void showDiaryShareWindowAtPosition(View view, String... message) {
		baseView = view;
		args = message;
		showDiaryPopupWindow(baseView, 2);
	}

	/**
	 * Set by setValues together with args.
	 */
	public int weiXinType = 1;// 微信

	/**
	 * Stores the share strings without showing the popup, so a subclass can call a share method
	 * directly.
	 */
	protected void setValues(int weiXinType, String... datas) {
		this.weiXinType = weiXinType;
		args = datas;
	}

	/** 监听事件 */
	protected View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The ids come from the popup layouts. Any other id skips sharing but still reaches
			// the dismissal below.
			switch (v.getId()) {
			case R.id.imgView_weixin:

				shareToWeiXin();
				break;
			case R.id.imgView_weixinFriend:

				shareToFirend();
				break;
			case R.id.imgView_weibo:
				shareToWeibo();
				break;

			case R.id.imgView_kongjian:
				shareToQQByHtml();
				break;
			}
			// The popup is closed after every click, whether or not a share was started.
			if (sharePopupWindow != null) {
				sharePopupWindow.dismiss();
			}
		}
	};

	/** 分享到微信朋友圈 */
	public void shareToFirend() {

		// Each of the four share methods adds the same log entry, with code "36" and the local
		// time, before checking whether sharing is possible.
		UILApplication.logOperator.add(new TLog("分享装修方案.", "36",
				DoDate.getLocalTime()));

		if (WXapi.isWXAppInstalled()) {
			ShareToFriendWebPage webpage = new ShareToFriendWebPage(this, WXapi);

			// The whole args array is passed as the async task's parameters.
			webpage.execute(args);
		} else {
			Util.toastMessage(this, "检查到本机没有安装微信,请先安装微信.");
		}
	}

	/** 分享到微信 */
	public void shareToWeiXin() {

		UILApplication.logOperator.add(new TLog("分享装修方案.", "36",
				DoDate.getLocalTime()));

		if (WXapi.isWXAppInstalled()) {
			ShareToWeiXinWebPage webpage = new ShareToWeiXinWebPage(this, WXapi);

			webpage.execute(args);
		} else {
			Util.toastMessage(this, "检查到本机没有安装微信,请先安装微信.");
		}

	}

	/** 分享分享到微博 */
	public void shareToWeibo() {

		UILApplication.logOperator.add(new TLog("分享装修方案.", "36",
				DoDate.getLocalTime()));

		// initialize recreates the Weibo objects on every share, and it may already start web
		// authorization when the saved token is invalid. The check below then also starts SSO
		// authorization in that case.
		initialize();
		if (mAccessToken.isSessionValid()) {
			sendToWeibo();
		} else {
			mSsoHandler = new SsoHandler(this, mWeiboAuth);
			// A successful authorization only saves the token in AuthListener and does not call
			// sendToWeibo, so the share itself happens on a later tap.
			mSsoHandler.authorize(new AuthListener());
		}
	}

	public void sendToWeibo() {
		try {
			// 检查微博客户端环境是否正常，如果未安装微博，弹出对话框询问用户下载微博客户端
			if (mWeiboShareAPI.checkEnvironment(true)) {
				// 查看微博客户端是否支持新浪微博SDK Api
				if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					// Only WeiboShareException is caught here. If args holds fewer than three
					// strings, the index error propagates out of this method.
					sendMultiMessage(args[0], args[1], args[2]);
				} else {
					Toast.makeText(this,
							R.string.weibosdk_demo_not_support_api_hint,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @param target_url
	 *            点击进页面的地址
	 * @param short_message
	 *            分享的标题
	 * @param content_message
	 *            分享的内容
	 */
	private void sendMultiMessage(String target_url, String short_message,
			String content_message) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// 分享网页
		weiboMessage.mediaObject = getWebpageObj(target_url, short_message,
				content_message);

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		// The transaction id is the current time in milliseconds. Two requests made in the same
		// millisecond would carry the same id.
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj(String target_url,
			String short_message, String content_message) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.actionUrl = target_url;
		// Each web page object gets a fresh GUID.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = short_message;
		mediaObject.description = content_message;

		// 设置 Bitmap 类型的图片到网页对象里
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.applogo);
		// The thumbnail is always the app logo resource; the optional image URL in args is not
		// used for Weibo.
		mediaObject.setThumbImage(bmp);
		return mediaObject;
	}

	/** qq空间分享 */
	public void shareToQQByHtml() {

		UILApplication.logOperator.add(new TLog("分享装修方案.", "36",
				DoDate.getLocalTime()));

		mQzoneShare = new QzoneShare(this, mTencent.getQQToken());
		final Bundle params = new Bundle();
		// shareType is fixed at 1, so the check against 6 always passes and targetUrl from args[0]
		// is always sent; a value of 6 would leave it out.
		final int shareType1 = 1;
		final int shareType6 = 6;
		int shareType = shareType1;

		params.putInt("req_type", shareType);
		params.putString("title", args[1]);
		params.putString("summary", args[2]);
		// shareType为分享类型 纯图片类型不用传这个
		if (shareType != shareType6) {
			params.putString("targetUrl", args[0]);
		}
		final ArrayList<String> imageUrls = new ArrayList<String>();
		// For example, args of {url, title, summary} leave imageUrls empty, while a fourth
		// non-empty string makes it a one-element list.
		if (args.length > 3 && !TextUtils.isEmpty(args[3]))
			imageUrls.add(args[3]);
		// 发送分享到qzone 分享图片传的图片url
		params.putStringArrayList("imageUrl", imageUrls);
		doShareToQzone(params);

	}

	private void initialize() {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		// The download-cancel listener is registered only when the Weibo app is missing, and it
		// just shows a toast.
		if (!isInstalledWeibo) {
			mWeiboShareAPI
					.registerWeiboDownloadListener(new IWeiboDownloadListener() {
						@Override
						public void onCancel() {
							Toast.makeText(getBaseContext(),
									R.string.weibosdk_demo_cancel_download_weibo,
									Toast.LENGTH_SHORT).show();
						}
					});
		}

		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		// The token is read from storage on every call. An invalid one starts web authorization
		// here, with results going to AuthListener.
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		if (!mAccessToken.isSessionValid()) {
			mWeiboAuth.anthorize(new AuthListener());
		}

	}
	
	/** qq分享结果 */
	Handler myHandler = new Handler() {
		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a String; the only sender in this class is the Qzone onError
			// callback.
			String message = (String) msg.obj;
			Toast.makeText(UTopShareActivity.this, message,
					Toast.LENGTH_SHORT).show();

			super.handleMessage(msg);
		}
	};

	/** 发送到qq 空间 */
	private void doShareToQzone(final Bundle params) {
		// shareToQzone runs on a new thread, so its callbacks may arrive off the main thread.
		// onError therefore prepares a looper to show a toast there, and also posts the same text
		// to myHandler. That handler was created with the activity, so it shows the text again on
		// that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQzoneShare.shareToQzone(UTopShareActivity.this, params,
						new IUiListener() {
							@Override
							public void onCancel() {
								Log.e("qzone share", "cancel");
							}

							@Override
							public void onError(UiError e) {
								Looper.prepare();
								Toast.makeText(UTopShareActivity.this,
										e.errorMessage, Toast.LENGTH_SHORT)
										.show();
								Looper.getMainLooper();

								Message m = new Message();
								m.obj = e.errorMessage;
								myHandler.sendMessage(m);
							}

							@Override
							public void onComplete(Object response) {
								Log.e("qzoneshare", "success");
							}
						});
			}
		}).start();
	}

	/** 
	 * 微客户端博请求访问。 
	 * 响应包括以下几种情况： 
	 *  
	 * <ui> <li>用户在微博客户端进行分享时，point 返回 
	 * {@link WBConstants.ErrorCode#ERR_OK}，表示分享成功。此时，用户可以正常进入第三方应用，不需要进行任何处理； </li> 
	 * <li>用户在微博客户端进行分享时，取消分享，point 返回 
	 * {@link WBConstants.ErrorCode#ERR_CANCEL},表示用户取消分享。此时，用户可以正常进入第三方应用，不需要进行任何处理； </li> 
	 * <li>用户在微博客户端进行分享时，分享失败，point 返回 
	 * {@link WBConstants.ErrorCode#ERR_FAIL}, 表示用户分享失败。此时，用户可以正常进入第三方应用，不需要进行任何处理；</li> 
	 * </ui> 
	 *  
	 * @param baseResp 返回的数据 
	 *  
	 * @see {@link IWeiboShareAPI#handleWeiboResponse} 
	 */  
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 map to success, cancel and failure, and failure appends
		// baseResp.errMsg. Any other code shows nothing.
		switch (baseResp.errCode) {  
        case 0:  
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();  
            break;  
        case 1:  
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();  
            break;  
        case 2:  
            Toast.makeText(this, 
            		getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
            		Toast.LENGTH_LONG).show();  
            break;  
		}
	}

	/** 
	 * 第一次启动本应用，AccessToken不可用时，需要先通过微博授权，完成授权操作后，才能获取有效的AccessToken。 
	 * 该步骤只适合第一次启动本应用或者AccessToken过期后使用，AccessToken有效期是由新浪微博开放平台方面设定的；如果已经获取了有效的AccessToken， 
	 * 则不需要进行该步骤的操作。 
	 * 目前的授权方式有客户端SSO授权、网页授权。如果手机上安装了指定版本的微博客户端，则默认使用客户端SSO授权方式，否则使用网页授权。 
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {

			// A valid parsed token is written through AccessTokenKeeper, so the next initialize
			// reads it and can send without authorizing again.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(getBaseContext(),
						mAccessToken);
				Toast.makeText(getBaseContext(),
						R.string.weibosdk_demo_toast_auth_success,
						Toast.LENGTH_SHORT).show();

			} else {
				// 当您注册的应用程序签名不正确时，就会收到错误Code，请确保签名正确
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				// The returned code is added to the failure text only when the bundle contains a
				// non-empty one.
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(getBaseContext(),
					R.string.weibosdk_demo_toast_auth_canceled,
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getBaseContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Every subclass reports the page name "SplashScreen". onPause ends the same name, so
	        // the two calls must keep matching names.
	        MobclickAgent.onPageStart("SplashScreen"); //统计页面
	        MobclickAgent.onResume(this);          //统计时长
	    }
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("SplashScreen");
	        MobclickAgent.onPause(this);
	    }
}
