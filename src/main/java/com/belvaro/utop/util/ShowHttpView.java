/*
 * Each showView call builds a fresh WebView with JavaScript enabled, makes it the content of a new
 * full-screen dialog, shows that dialog and then starts loading the URL.
 */
package com.belvaro.utop.util;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在全屏对话框里用 WebView 打开一个网页，页内链接留在其中。
 */
public class ShowHttpView {

	private Context context;

	public ShowHttpView(Context context) {
		this.context = context;
	}

	public void showView(String url) {
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(webView);
		dialog.show();
		webView.loadUrl(url);
	}
}
