/*
 * Shows one item's mobile web page in a WebView and exposes an "android" JavaScript bridge. The
 * page uses the bridge to open native screens for shops, cart, ordering, maps, dialling and
 * comments, and to trigger login dialogs. Links on the configured web host stay in the view, and
 * others go to the system. When the page asks for credentials, or a login dialog started by
 * showWapLogin calls back into execute, the user id and token are pushed into the page's setUserId
 * function. This only happens while the page is on that host.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.GoodsCarBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.province.ProvinceActivity;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtopGoodsDetailActivity extends ProvinceActivity implements LoginDialog.ExecuteByOk,
View.OnClickListener{

	private String goodsId;
	private String isFrom;
	private ProgressWebView webView;
	private TextView txt_title;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_shop_index_layout);
		
		goodsId = getIntent().getStringExtra("goodsId");
		isFrom = getIntent().getStringExtra("isFrom");
		
		webView = (ProgressWebView)findViewById(R.id.webView);
		txt_title = (TextView)findViewById(R.id.txt_title);
		findViewById(R.id.img_kefu).setVisibility(View.GONE);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.addJavascriptInterface(new JavaScriptinterface(),"android");
		
		// The query always carries goodsId, the stored user id and flag=true. isFrom=cart is added
		// only when the caller passed any non-empty isFrom.
		if(TextUtils.isEmpty(isFrom)){
			webView.loadUrl(ProjectConfig.getInstence().getWapGoodsUrl() + "?goodsId="+goodsId+
					"&userId=" + SharedPreferencesConfig.getUserID(UILApplication.getInstance())+"&flag=true");
		}else{
			webView.loadUrl(ProjectConfig.getInstence().getWapGoodsUrl() + "?goodsId="+goodsId+
					"&userId=" + SharedPreferencesConfig.getUserID(UILApplication.getInstance())+"&isFrom=cart&flag=true");
		}
		txt_title.setText("商品详情");
	}
	
	private WebViewClient webViewClient = new WebViewClient(){

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isWapPage(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
			}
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
	
	@Override
	public void onResume() {
		super.onResume();
		webView.addJavascriptInterface(new JavaScriptinterface(),"android");
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
		MobclickAgent.onPause(this); // 友盟统计
	}

	@Override
	public void execute() {
		// This is the ExecuteByOk callback; showWapLogin hands this activity to the LoginDialog as
		// that callback. The host check keeps the token from reaching a page on another host.
		// JSONObject.quote turns each value into an escaped JavaScript string literal.
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (!isWapPage(webView.getUrl())) {
					return;
				}
				String userId = SharedPreferencesConfig.getUserID(UtopGoodsDetailActivity.this);
				String token = SharedPreferencesConfig.getToken(UILApplication.getInstance());
				webView.loadUrl("javascript:setUserId(" + JSONObject.quote(userId) + ","
						+ JSONObject.quote(token) + ",'')");
			}
		});
	}

	/**
	 * Compares hosts case-insensitively with the host of the configured web URL. A null URL, or
	 * one without a host such as "tel:123", counts as not a web page.
	 */
	private boolean isWapPage(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String wapHost = Uri.parse(String.valueOf(ProjectConfig.getInstence().getWapGoodsUrl())).getHost();
		return host != null && host.equalsIgnoreCase(wapHost);
	}
	
	public class JavaScriptinterface{
		@JavascriptInterface
		public void showToShop(String shopId,String shopName){
			Intent vIntent = new Intent(UtopGoodsDetailActivity.this, UtopShopInfoActivity.class);
			vIntent.putExtra("shopId", shopId);
			vIntent.putExtra("shopName", shopName);
			startActivity(vIntent);
		}
		
		@JavascriptInterface
		public void showToCart(){
			if(ProjectConfig.getInstence().isLogin()){
				Intent intentMessage = new Intent(UtopGoodsDetailActivity.this,
						UtopGoodsCarActivity.class);
				startActivity(intentMessage);
			}else{
				// CurrentClick records which action the login flow was started from; the cart path
				// uses LoginToGoodsCart.
				ProjectConfig.CurrentClick = ProjectConfig.LoginToGoodsCart;
				LoginDialog loginDialog = new LoginDialog(UtopGoodsDetailActivity.this, null, null);
				loginDialog.show();
			}
		}
		
		@JavascriptInterface
		public void showLogin(){
			ProjectConfig.CurrentClick = ProjectConfig.LoginToGoodsDetail;
			LoginDialog loginDialog = new LoginDialog(UtopGoodsDetailActivity.this, null, null);
			loginDialog.show();
		}
		
		@JavascriptInterface
		public void showWapLogin(){
			ProjectConfig.CurrentClick = ProjectConfig.LoginOnly;
			LoginDialog loginDialog = new LoginDialog(UtopGoodsDetailActivity.this, null, UtopGoodsDetailActivity.this);
			loginDialog.show();
		}
		
		/**
		 * The page's JSON describes a single item. It is wrapped in a one-element list because the
		 * confirm screen takes a list extra. Empty data is ignored.
		 */
		@JavascriptInterface
		public void showToOrder(String data) {
			if(!TextUtils.isEmpty(data)){
				GoodsCarBean carBean = new Gson().fromJson(data, GoodsCarBean.class);
				List<GoodsCarBean> info = new ArrayList<GoodsCarBean>();
				info.add(carBean);
				Intent vIntent = new Intent(UtopGoodsDetailActivity.this, UtopGoodsConfirmActivity.class);
				vIntent.putExtra("list", (Serializable)info);
				startActivity(vIntent);
			}
		}
		
		@JavascriptInterface
		public void showToMap(String longitude, String latitude, String phone,String shopName, String shopAddress){
			// Missing coordinates show a toast instead of opening the map screen.
			if(TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)){
				Util.toastMessage(context, "无法定位!");
				return;
			}
			Intent intent = new Intent(context, UTopShopMapActivity.class); 
			intent.putExtra("shopName", shopName);
			intent.putExtra("shopAddress", shopAddress);
			intent.putExtra("shopPhone", phone);
			intent.putExtra("shopLongitude", String.valueOf(longitude));
			intent.putExtra("shopLatitude", String.valueOf(latitude));
			startActivity(intent);
		}
		
		
		/**
		 * DIAL opens the dialer with the number filled in but does not place the call.
		 */
		@JavascriptInterface
		public void telPhone(String phone){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void getTokenByApp(final String type){
			// WebView calls must run on the UI thread, so the reply is posted. The page's request
			// type is passed back as the third argument to setUserId.
			webView.post(new Runnable() {
				@Override
				public void run() {
					if (!isWapPage(webView.getUrl())) {
						return;
					}
					String userId = SharedPreferencesConfig.getUserID(UtopGoodsDetailActivity.this);
					String token = SharedPreferencesConfig.getToken(UILApplication.getInstance());
					webView.loadUrl("javascript:setUserId(" + JSONObject.quote(userId) + ","
							+ JSONObject.quote(token) + "," + JSONObject.quote(type) + ")");
				}
			});
		}
		
		@JavascriptInterface
		public void showComment(String goodsId) {
			if(ProjectConfig.getInstence().isLogin()){
				Intent vIntent = new Intent(UtopGoodsDetailActivity.this, UtopCommentActivity.class);
				vIntent.putExtra("goodsId", goodsId);
				startActivity(vIntent);
			}else{
				// When logged out, the goodsId goes into the dialog's params and CurrentClick is
				// set to LoginToComments.
				Map<String,String> params = new HashMap<String,String>();
				params.put("goodsId", goodsId);
				ProjectConfig.CurrentClick = ProjectConfig.LoginToComments;
				LoginDialog loginDialog = new LoginDialog(UtopGoodsDetailActivity.this, params, null);
				loginDialog.show();	
			}
		}
		
		@JavascriptInterface
		public void goBack(){
			UtopGoodsDetailActivity.this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageView_back:
			finish();
			break;
		}
	}
}
