/*
 * Shows a recommendation page in a WebView loaded from the hrUrl extra, keeping all link
 * navigation inside the WebView and exposing a JavaScript bridge named android. When the page
 * calls showToServent, the call is posted to mHandler and acted on only while the current URL is
 * http or https on hrUrl's host; openServent then opens the native screen that matches the type
 * code. mHandler also handles messages: what 0 opens the shop, and what 1 picks a share target
 * from obj. onResume and onPause report page timing to Umeng, and getRecommendInfoDetail can swap
 * in a server-supplied URL.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.R;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.service.PageViewUp;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页推荐页面二级
 */
public class UTopRecommendDesc extends UTopShareActivity implements View.OnClickListener {
	private Context context ;
	private WebView webView;

	private String hrUrl;
	/**
	 * handler
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be an Integer when present; without one, rel stays 0, which matches no
			// share case.
			int rel = 0;
			if(msg.obj != null){
				rel = (Integer)msg.obj;
			}
			switch (msg.what) {
			case 0:
				toShop();
				break;
			case 1:
				// The share target comes from obj: 1 runs shareToFirend, 2 WeChat, 3 Weibo and 4
				// QQ.
				switch (rel){
				case 1:
					shareToFirend();
					break;
				case 2:
					shareToWeiXin();
					break;
				case 3:
					shareToWeibo();
					break;
				case 4:
					shareToQQByHtml();
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Adds an operation-log entry with code 33 and the local time.
		UILApplication.logOperator.add(new TLog("查看活动详情.", "33", DoDate.getLocalTime()));
		// hrUrl is read before initView because initView loads it straight into the WebView.
		hrUrl =  getIntent().getStringExtra("hrUrl");

		setContentView(R.layout.utop_banner_desc);
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		webView=(WebView)findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAllowContentAccess(true);
		// Methods in JavaScriptinterface marked @JavascriptInterface become callable from page
		// scripts through window.android.
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(hrUrl);

	}

	public void loginOutJs() {
		if(!ProjectConfig.getInstence().isLogin()){
			if(webView != null){
			// Calls cleanCookieLogin in the page while the app is logged out; the loaded page has
			// to define that function.
			webView.loadUrl("javascript:cleanCookieLogin()");
			}
		}
	}

	/**
	 * WebView是否可以后退
	 * 
	 * @return
	 */
	public boolean webViewCanGoBack() {
		return webView.canGoBack();
	}

	/**
	 * js接口
	 */
	public class JavaScriptinterface {

		@JavascriptInterface
		public void showToServent(final String serventId, final String roleId) {
			// Bridge calls do not arrive on the main thread, so the work is posted to mHandler
			// before the WebView URL is read or activities are started.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The host check runs when the Runnable executes, against whatever page is
					// showing at that moment.
					if (webView == null || !isOwnPage(webView.getUrl())) {
						return;
					}
					openServent(serventId, roleId);
				}
			});
		}

		private void openServent(String serventId, String roleId) {
			// Handles type codes 1 to 6, 8 and 9; 7 and any other value do nothing. The page-view
			// code differs from the type code, for example type 2 reports 4.
			switch (Integer.valueOf(roleId)) {
			case 1:
				new PageViewUp(mContext, "1", Integer.valueOf(serventId)).postPageViewUp();
				Intent intent_d = new Intent(
						mContext,
						UTopDesignTwoDesc.class);
				intent_d.putExtra("designerID",
						String.valueOf(serventId));
				mContext.startActivity(intent_d);
				break;
			case 2:
				new PageViewUp(mContext, "4", Integer.valueOf(serventId)).postPageViewUp();
				Intent intent_f = new Intent(mContext,
						V30UTopForemanDesc.class);
				intent_f.putExtra("foremanId",
						Integer.valueOf(serventId));
				mContext.startActivity(intent_f);
				break;
			case 3:
				new PageViewUp(mContext, "6", Integer.valueOf(serventId)).postPageViewUp();
				Intent intent_s = new Intent(mContext,
						V30UTopSupervisorDesc.class);
				intent_s.putExtra("supervisorId",
						Integer.valueOf(serventId));
				mContext.startActivity(intent_s);
				break;
			case 4:
				new PageViewUp(mContext, "5", Integer.valueOf(serventId)).postPageViewUp();
				Intent intent_al = new Intent();
				intent_al.setClass(
						mContext,
						V12UtopDescGalleryTwo.class);
				intent_al.putExtra("enabled", true);
				intent_al.putExtra("id",
						Integer.valueOf(serventId));
				mContext.startActivity(intent_al);
				break;
			case 5:
				//日志详情
				Intent intent = new Intent(mContext,V31UTopDiaryDesc.class);
				intent.putExtra("diaryId", Integer.valueOf(serventId));
				mContext.startActivity(intent);
				break;
			case 6:
				Intent gdintent = new Intent();
				gdintent.setClass(mContext,UTopgdDescActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("foremanSitesId", String.valueOf(serventId));
				gdintent.putExtras(bundle);
				mContext.startActivity(gdintent);
				break;
			case 8:
				//商品详情
				Intent intent_goodInfo = new Intent(mContext, UtopShopActivity.class);
				// The id is appended as a query, so serventId 15 gives the WAP goods URL followed
				// by ?goodsId=15.
				intent_goodInfo.putExtra("url",  ProjectConfig.getInstence().getWapGoodsUrl()+"?goodsId="+serventId);
				mContext.startActivity(intent_goodInfo);
				break;
			case 9:
				Intent intent_brandInfo = new Intent(mContext, UtopShopActivity.class);
				intent_brandInfo.putExtra("url",  ProjectConfig.getInstence().getWapBrandUrl()+"?brandId="+serventId);
				mContext.startActivity(intent_brandInfo);
				break;
			}
		}

	}

	/**
	 * 当前页面是否与推荐页面同一站点
	 */
	private boolean isOwnPage(String url) {
		// Gives false when either URL is null, so the bridge does nothing before hrUrl is set.
		if (url == null || hrUrl == null) {
			return false;
		}
		Uri current = Uri.parse(url);
		Uri base = Uri.parse(hrUrl);
		String scheme = current.getScheme();
		// The host is compared case-insensitively and only http and https pass, so the same host
		// over another scheme gives false.
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(current.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	/**
	 * 所有链接都在当前WebView中打开
	 */
	private WebViewClient webViewClient =new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each link in this WebView and returns true, so the system browser is never
			// launched.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	};

	/**
	 * 进入商城
	 */
	public void toShop() {
		Intent intent = new Intent();
		intent.setClass(this, UtopShopActivity.class);
		startActivity(intent);
		// Finishes after starting the shop, so going back skips this page.
		finish();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack: //返回按钮
			finish();
			break;
		}
	}


	/**
	 * on resume
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
		MobclickAgent.onResume(this); //统计时长

	}

	/**
	 * on pause
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");  //这里需要注意的是： MobclickAgent.onPageEnd 必须输入和  MobclickAgent.onPageStart 相同的参数。
		MobclickAgent.onPause(this);

	}


	/**
	 * 查看推荐的详情
	 */
	private void getRecommendInfoDetail(int hrId){
		Map<String, Object> bodyMap = new HashMap<>();
		bodyMap.put("hrId", hrId);
		HttpInterfaceImpl.getInstance().queryRecommendInfoDetail(mContext, bodyMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// The partnerId field is used as the URL; setting hrUrl also moves the host
					// that isOwnPage compares against.
					String recommendInfoUrl = obj.getString("partnerId");
					hrUrl = recommendInfoUrl;
					// Any parse failure is swallowed and the current page stays loaded.
					webView.loadUrl(recommendInfoUrl);
				}catch (Exception e){
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

}
