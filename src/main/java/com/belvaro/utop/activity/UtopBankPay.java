/*
 * Opens the bank payment page from the "payUrl" extra in a WebView with JavaScript on. It adds a
 * script bridge named "android" whose returnOrder lets the page close the activity. Each exit path
 * first calls sendBroadcast: the page's returnOrder, the back key once web history is used up, and
 * the header back button. sendBroadcast picks a reload broadcast from the "isFrom" extra so the
 * screen that opened the payment can refresh, and the "desc" origins also post "updateOrder" on
 * EventBus. Links open inside the same WebView.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.view.ProgressWebView;

import org.simple.eventbus.EventBus;

/***
 * 网页银行支付
 */
public class UtopBankPay extends V12BaseActivity implements View.OnClickListener {

	private ProgressWebView webView;
	private String title, payUrl,isFrom;
	private ParseOrderBean info;
	/**
	 * isFindCom and info are read only by toPayComment, which forwards both to the cashier screen.
	 */
	private boolean isFindCom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_shop_index_layout);
		title = getIntent().getStringExtra("title");
		payUrl = getIntent().getStringExtra("payUrl");
		isFrom = getIntent().getStringExtra("isFrom");
		if (getIntent().hasExtra("isFindCom")) {
			isFindCom = getIntent().getBooleanExtra("isFindCom", false);
		}
		if (getIntent().hasExtra("info")) {
			info = (ParseOrderBean) getIntent().getSerializableExtra("info");
		}
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		if (TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.txt_title)).setText("支付");
		} else {
			((TextView) findViewById(R.id.txt_title)).setText(title);
		}
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.img_kefu).setVisibility(View.GONE);
		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		webView.setWebViewClient(webViewClient);
		// A missing or empty URL shows a toast and leaves the page blank, and the activity stays
		// open.
		if (!TextUtils.isEmpty(payUrl)) {
			webView.loadUrl(payUrl);
		} else {
			showToast("银行支付链接异常.");
		}
	}

	public class JavaScriptinterface {
		@JavascriptInterface
		public void returnOrder() {
			sendBroadcast();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the web history, and it broadcasts and closes only when no page is
		// left. Every key, back included, returns false without calling super.
		if (keyCode == event.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				sendBroadcast();
				finish();
			}
		}
		return false;
	}

	// 判断网页是否可以后退
	public boolean webViewCanGoBack() {
		return webView.canGoBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			sendBroadcast();
			finish();
			break;
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {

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

	private void sendBroadcast() {
		// Each known origin gets its own reload action. A missing or unknown "isFrom" sends
		// nothing.
		if ("isfrom_service".equals(isFrom)) {
			sendBroadcast(new Intent("reload_serviceOrder_info"));
		} else if ("isfrom_service_desc".equals(isFrom)) {
			sendBroadcast(new Intent("reload_serviceOrder_desc_info"));
			//通知刷新订单
			EventBus.getDefault().post("", "updateOrder");
		} else if ("isfrom_goods".equals(isFrom)) {
			sendBroadcast(new Intent("reload_goodsorder_info"));
		} else if ("isfrom_goods_desc".equals(isFrom)) {
			sendBroadcast(new Intent("reload_goodsorder_desc_info"));
			//通知刷新订单
			EventBus.getDefault().post("", "updateOrder");
		} else if ("isfrom_my_count".equals(isFrom)) {
			sendBroadcast(new Intent("reload_wallet_recharge"));
		}
	}

	/**
	 * Opens the cashier with request code 1, passing the order bean and isFindCom.
	 */
	private void toPayComment() {
		Intent intent = new Intent(this, V12SysCashier.class);
		intent.putExtra("info", info);
		intent.putExtra("isFindCom", isFindCom);
		startActivityForResult(intent, 1);
	}
}
