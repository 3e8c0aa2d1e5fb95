package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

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
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(ProjectConfig.getInstence().getWapShopUrl()
				+ "?shopId=" + shopId + "&flag=true");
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
