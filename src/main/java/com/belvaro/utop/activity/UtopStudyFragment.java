/*
 * Shows a given URL in a ProgressWebView inside a frame and keeps every link inside that view.
 * Through the "android" bridge, shareUrl stores share data on the hosting UTopMainActivity. A
 * worker thread then sends the chosen channel to mHandler, which calls the matching share method.
 * The back button walks web history before hiding the frame, and the service button dials a stored
 * phone number.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.ProgressWebView;

/**
 * 屋托邦 社区
 */
public class UtopStudyFragment extends BELVAROFrame implements View.OnClickListener {

	public ProgressWebView webView;
	private String urlString;

	/**
	 * initView loads urlString immediately, so the field must be assigned before that call.
	 */
	public UtopStudyFragment(Context context, String url) {
		super(context, R.layout.utop_studyrenovation_layout);
		SharedPreferencesConfig.saveTheAppFirst(self,1);
		//日志记录 
		UILApplication.logOperator.add(new TLog("查看活动详情.", "33", DoDate.getLocalTime()));
		this.urlString = url;
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		contentView.findViewById(R.id.imageView_back).setOnClickListener(this);
		contentView.findViewById(R.id.img_kefu).setOnClickListener(this);
		// 创建网页组件
		webView = (ProgressWebView) contentView.findViewById(R.id.webView);
		// 设置可进行JavaScript交互
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		//设置显示完整的网页
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		webView.getSettings().setAllowContentAccess(true);
		// 添加JavaScript接口类
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		// 设置Web客户端辅助类
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(urlString);
	}

	/**
	 * 判断登录情况
	 */
	public void loginOutJs() {
		if (!ProjectConfig.getInstence().isLogin()) {
			if (webView != null)
				webView.loadUrl("javascript:cleanCookieLogin()");
		}
	}

	public boolean webViewCanGoBack() {
		return webView.canGoBack();
	}

	/**
	 * 设置Web客户端辅助类
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		// Every link, whatever its host, loads inside this view.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	};

	public class JavaScriptinterface {
		/**
		 * Html JavaScript文件调用安卓
		 */
		@JavascriptInterface
		public void shareUrl(int value,String sharUrl,String logoUrl,String title) {
			((UTopMainActivity) self).setValues(2, sharUrl,
					"小白的屋托邦装修之路", "小白手把手教你轻松搞定装修",
					logoUrl);
			// The share target is stored on the activity first, with a fixed title and description
			// plus the page's sharUrl and logoUrl. Only the channel value then travels through a
			// new thread to mHandler, so the share call runs on the handler's thread rather than
			// the bridge thread.
			Runnable toShareRunnable = new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = value;
					mHandler.sendMessage(msg);
				}
			};
			Thread toShopThread = new Thread(toShareRunnable);
			toShopThread.start();			
		}
	}

	/**
	 * Bound to the looper of the thread that builds this frame. A message with what 1 carries the
	 * channel in obj, and values 1 to 4 each pick a share method; e.g. 1 calls shareToFirend. A
	 * null obj gives 0, and nothing happens.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int value = 0;
			if(msg.obj!=null) {
				value = (Integer) msg.obj;
			}
			switch (msg.what) {
			case 0:
				Hide();
				((UTopMainActivity) self).toShop();
				break;
			case 1:
				switch (value) {
				case 1:
					((UTopMainActivity) self).shareToFirend();
					break;
				case 2:
					((UTopMainActivity) self).shareToWeiXin();
					break;
				case 3:
					((UTopMainActivity) self).shareToWeibo();
					break;
				case 4:
					((UTopMainActivity) self).shareToQQByHtml();
					break;
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			if (webViewCanGoBack()) {
				webView.goBack();
			} else {
				Hide();
			}
			break;
		case R.id.img_kefu:
			// Dials the stored customer-service number only when one is saved.
			String fbPhoneNumber = SharedPreferencesConfig.getCSPhone(self);
			if (!TextUtils.isEmpty(fbPhoneNumber)) {
				Intent lxkfIntent = new Intent();
				lxkfIntent.setAction(Intent.ACTION_DIAL);
				lxkfIntent
						.setData(Uri.parse("tel:" + fbPhoneNumber));
				self.startActivity(lxkfIntent);
			}
			break;
		}
	}
}
