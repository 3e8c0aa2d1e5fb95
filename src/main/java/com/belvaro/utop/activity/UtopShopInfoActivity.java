/*
 * Shows a shop's mall page in a web view and lets that page call back into the app. The URL is the
 * configured shop base address plus the shopId and flag=true. Links stay inside the same view, and
 * the script object registered as "android" opens goods detail screens or the dialer. Back moves
 * through the web history before it closes the screen.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.ProgressWebView;

/**
 * 商铺主页：打开商城的商铺页（extras shopId, shopName）
 */
public class UtopShopInfoActivity extends BaseActivity {

	private ProgressWebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_shop_index_layout);
		String shopId = getIntent().getStringExtra("shopId");
		((TextView) findViewById(R.id.txt_title)).setText(getIntent()
				.getStringExtra("shopName"));
		findViewById(R.id.imageView_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link in this web view
				// instead of handing it to an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
		// shopId is appended without encoding; shopId 15, for example, gives
		// base?shopId=15&flag=true.
		webView.loadUrl(ProjectConfig.getInstence().getWapShopUrl()
				+ "?shopId=" + shopId + "&flag=true");
	}

	/**
	 * Page script calls these methods on a WebView background thread, not the UI thread; both of
	 * them only start activities.
	 */
	public class JavaScriptinterface {
		@JavascriptInterface
		public void showToGoodsDetail(String goodsId) {
			// Records the visit as an operation log entry before opening goods detail.
			UILApplication.logOperator.add(new TLog("商品详情.", "75", DoDate.getLocalTime()));
			Intent detailIntent = new Intent(context, UtopGoodsDetailActivity.class);
			detailIntent.putExtra("goodsId", goodsId);
			detailIntent.putExtra("isFrom", "");
			startActivity(detailIntent);
		}

		@JavascriptInterface
		public void telPhone(String phone) {
			// ACTION_DIAL only fills in the dialer; the user still has to place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
