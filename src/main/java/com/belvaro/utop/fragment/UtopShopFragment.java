/*
 * Hosts the shop's mobile web page in a WebView and lets that page's JavaScript open native
 * screens. onCreateView configures the WebView and registers JavaScriptinterface under the name
 * "android", and onActivityCreated then loads the index URL, with userId and token appended when
 * logged in. Page scripts call the bridge methods to open goods detail, cart, order confirmation,
 * map, dialer, scanner or a login dialog. After a login started by showWapLogin, or when the page
 * calls getTokenByApp, userId and token are passed back through the page's setUserId function.
 * Those calls run only when isWapPage matches the current page to the index URL's host, and each
 * value goes through jsString first.
 */
package com.belvaro.utop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.belvaro.utop.activity.MipcaActivityCapture;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.UTopShopMapActivity;
import com.belvaro.utop.activity.UtopGoodsCarActivity;
import com.belvaro.utop.activity.UtopGoodsConfirmActivity;
import com.belvaro.utop.activity.UtopGoodsDetailActivity;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.GoodsCarBean;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class UtopShopFragment extends Fragment implements LoginDialog.ExecuteByOk {
	private Activity mContext;
	private LayoutInflater inflater;
	private View view; // 加载的view视图
	public ProgressWebView webView; // 页面加载视图
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		view = LayoutInflater.from(mContext).inflate(
				R.layout.utop_shop_index_layout, null);
		UILApplication.logOperator.add(new TLog("进入商城.", "73", DoDate.getLocalTime()));
		webView = (ProgressWebView) view.findViewById(R.id.webView);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// Scripts in the loaded page reach the bridge object as the global "android".
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		// Without this client, link clicks would be handed to an outside browser instead of
		// staying in this view.
		webView.setWebViewClient(webViewClient);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onLoad();
	}

	public void onLoad() {
		// Stays empty when logged out, so the bare index URL is loaded, e.g.
		// "?userId=<id>&token=<token>" is appended only after login.
		String params = "";
		if (ProjectConfig.getInstence().isLogin()) {
			// 已经登录，带上userId和token
			params = "?userId="
					+ SharedPreferencesConfig.getUserID(UILApplication
							.getInstance())+"&token="+SharedPreferencesConfig.getToken(UILApplication
									.getInstance());
		}

		String urlString = ProjectConfig.getInstence()
				.getWapIndexUrl();
		// With no configured index URL nothing is loaded and the view stays blank.
		if (!TextUtils.isEmpty(urlString)) {
			webView.loadUrl(urlString + params);
		}
	}

	// 用于登出时【未登录】的清理操作
	public void loginOutJs() {
		// Runs the page's cleanCookieLogin function only when logged out. It is skipped if
		// onCreateView has not yet set webView.
		if (!ProjectConfig.getInstence().isLogin()) {
			// 未登录时清除COOKIE登录值
			if (webView != null) {
				webView.loadUrl("javascript:cleanCookieLogin()");
			}
		}
	}

	public class JavaScriptinterface {
		@JavascriptInterface
		public void showToGoodsDetail(String goodsId) {
			UILApplication.logOperator.add(new TLog("商品详情.", "75", DoDate.getLocalTime()));
			Intent vIntent = new Intent(mContext,
					UtopGoodsDetailActivity.class);
			vIntent.putExtra("goodsId", goodsId);
			vIntent.putExtra("isFrom", "");
			mContext.startActivity(vIntent);
		}

		/**
		 * 去购物车
		 */
		@JavascriptInterface
		public void showToCart() {
			if (ProjectConfig.getInstence().isLogin()) {
				Intent intentMessage = new Intent(mContext, UtopGoodsCarActivity.class);
				mContext.startActivity(intentMessage);
			} else {
				ProjectConfig.CurrentClick = ProjectConfig.LoginToGoodsCart;
				LoginDialog loginDialog = new LoginDialog(mContext, null,
						null);
				loginDialog.show();
			}

		}

		/**
		 * 扫码
		 */
		@JavascriptInterface
		public void sweepCode() {
			Intent intentMessage = new Intent(mContext, MipcaActivityCapture.class);
			// 在原来相同Activity打开另一个Activity。 onNewIntent会调用
			intentMessage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started through the host activity, so the scan result with request code 1 is
			// delivered to the activity's onActivityResult, not to this fragment.
			mContext.startActivityForResult(intentMessage, 1);
		}

		@JavascriptInterface
		public void showLogin() {
			LoginDialog loginDialog = new LoginDialog(mContext, null,
					null);
			ProjectConfig.CurrentClick = ProjectConfig.LoginToGoodsCart;
			loginDialog.show();
		}

		// 调用登录的方法
		@JavascriptInterface
		public void showWapLogin() {
			LoginDialog loginDialog = new LoginDialog(mContext, null,
					UtopShopFragment.this);
			ProjectConfig.CurrentClick = ProjectConfig.LoginOnly;
			loginDialog.show();
		}

		// 跳转到群时代
		@JavascriptInterface
		public void toUtopApp() {
			// Posts the string "toHome" with tag "toHome" on the default EventBus, so that
			// subscribers registered for that tag can react.
			EventBus.getDefault().post("toHome", "toHome");
		}

		// 立即购买
		@JavascriptInterface
		public void showToOrder(String data) {
			// Null or empty JSON is ignored. Otherwise the single parsed item is wrapped in a
			// one-element list, because the confirm screen reads a list under "list".
			if (data != null && !data.equals("")) {
				UILApplication.logOperator.add(new TLog("立即购买.", "80", DoDate.getLocalTime()));
				GoodsCarBean carBean = new Gson().fromJson(data,
						GoodsCarBean.class);
				List<GoodsCarBean> info = new ArrayList<GoodsCarBean>();
				info.add(carBean);
				Intent vIntent = new Intent(mContext,
						UtopGoodsConfirmActivity.class);
				vIntent.putExtra("list", (Serializable) info);

				mContext.startActivity(vIntent);
			}
		}

		// 到地图
		@JavascriptInterface
		public void showToMap(String longitude, String latitude, String phone,String shopName,String shopAddress) {
			// An empty longitude or latitude shows a toast instead of opening the map.
			if (longitude.equals("") || latitude.equals("")) {
				Util.toastMessage(mContext, "无法定位!");
			} else {
				Intent intent = new Intent(mContext,
						UTopShopMapActivity.class);

				intent.putExtra("shopName", shopName);
				intent.putExtra("shopAddress", shopAddress);
				intent.putExtra("shopPhone", phone);
				intent.putExtra("shopLongitude",longitude + "");
				intent.putExtra("shopLatitude", latitude + "");
				startActivity(intent);
			}

		}
		// 拨打电话
		@JavascriptInterface
		public void telPhone(String phone){
			Intent intent = new Intent();
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    intent.setAction(Intent.ACTION_DIAL);  
                    intent.setData(Uri.parse("tel:"+phone));  
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void getTokenByApp(final String type) {
			// Bridge methods run on a WebView background thread, so the WebView is read and driven
			// from a task posted to its UI thread.
			webView.post(new Runnable() {
				@Override
				public void run() {
					String userId = SharedPreferencesConfig
							.getUserID(mContext);
					String token = SharedPreferencesConfig
							.getToken(UILApplication.getInstance());
					if (!isWapPage(webView.getUrl())) {
						return;
					}
					// The type argument from the page is echoed back as the third setUserId
					// argument.
					webView.loadUrl("javascript:setUserId('" + jsString(userId) + "','"
							+ jsString(token) + "','" + jsString(type) + "')");
				}
			});
		}

	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link, whatever its host, is loaded in this same WebView, and returning true
			// stops the default handling.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
	    };
	 
	/**
	 * Steps back in page history only when there is history. It returns nothing, so whether the
	 * back key was used must be checked with webViewCanGoBack.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		}
	}


	public boolean webViewCanGoBack() {
		return webView.canGoBack();
	}
	
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void execute() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				String userId = SharedPreferencesConfig.getUserID(mContext);
				String token = SharedPreferencesConfig.getToken(UILApplication
						.getInstance());
				if (!isWapPage(webView.getUrl())) {
					return;
				}
				// Same hand-off as getTokenByApp, but the third setUserId argument is an empty
				// string.
				webView.loadUrl("javascript:setUserId('" + jsString(userId)
						+ "','" + jsString(token) + "','')");
			}
		});
	}

	// 当前页面是否属于商城站点
	private boolean isWapPage(String url) {
		// Only scheme and host are compared. A page on the index host with any path or port, over
		// http or https, passes, while a javascript:, file: or other-host URL returns false.
		String base = ProjectConfig.getInstence().getWapIndexUrl();
		if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url)) {
			return false;
		}
		Uri baseUri = Uri.parse(base);
		Uri pageUri = Uri.parse(url);
		String scheme = pageUri.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		return baseUri.getHost() != null
				&& baseUri.getHost().equalsIgnoreCase(pageUri.getHost());
	}

	// 转义为JS单引号字符串内容
	private static String jsString(String value) {
		// String.valueOf turns null into the text "null", so a missing userId or token reaches the
		// page as that word.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
}
