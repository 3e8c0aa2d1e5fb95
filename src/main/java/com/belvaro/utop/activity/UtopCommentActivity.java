/*
 * Shows the comments page for one goods item in a WebView and loads it with goodsId, pageIndex=1
 * and flag=true in the query. Links stay inside the WebView only when their host matches the
 * comments URL's host. Other links are handed to any app that can view them. The page calls native
 * code through an object registered as "android". Through it the page can open the login dialog,
 * ask for the user id and token, or close the activity. Id and token are pushed back by calling
 * the page's setUserId function, both on request and from execute() on the callback path of the
 * login dialog.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.ProgressWebView;

@SuppressLint("SetJavaScriptEnabled")
public class UtopCommentActivity extends BaseActivity implements
		LoginDialog.ExecuteByOk {

	ProgressWebView webView;

	private String goodsId;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_shop_index_layout);
		goodsId = getIntent().getStringExtra("goodsId");
		webView = (ProgressWebView) findViewById(R.id.webView);
		findViewById(R.id.topView).setVisibility(View.GONE);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		
		webView.loadUrl(ProjectConfig.getInstence().getWapCommentsUrl()
				+ "?goodsId=" + goodsId + "&pageIndex=1&flag=true");
		Log.e("UtopCommentActivity", "url==="+ProjectConfig.getInstence().getWapCommentsUrl()
				+ "?goodsId=" + goodsId + "&pageIndex=1&flag=true");
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation returns true, so the WebView never loads on its own. Same-host URLs
			// are loaded explicitly. Other URLs go to ACTION_VIEW, and if no app handles them the
			// link is silently ignored.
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
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	

	public class JavaScriptinterface {
		@JavascriptInterface
		public void showLogin() {
			// showLogin passes no ExecuteByOk callback, so nothing is pushed back to the page.
			// showWapLogin passes this activity, whose execute() sends the id and token.
			ProjectConfig.CurrentClick = ProjectConfig.LoginOnly;
			LoginDialog loginDialog = new LoginDialog(
					UtopCommentActivity.this, null, null);
			loginDialog.show();
		}

		@JavascriptInterface
		public void showWapLogin() {
			ProjectConfig.CurrentClick = ProjectConfig.LoginOnly;
			LoginDialog loginDialog = new LoginDialog(
					UtopCommentActivity.this, null,
					UtopCommentActivity.this);
			loginDialog.show();
		}

		@JavascriptInterface
		public void getTokenByApp(final String type) {
			// Bridge methods are called off the UI thread, so WebView access is posted to it. The
			// host check runs first, so the id and token are sent only while a comments-host page
			// is loaded.
			webView.post(new Runnable() {
				@Override
				public void run() {
					if (!isWapPage(webView.getUrl())) {
						return;
					}
					String userId = SharedPreferencesConfig
							.getUserID(UtopCommentActivity.this);
					String token = SharedPreferencesConfig
							.getToken(UILApplication.getInstance());
					// This builds a javascript: URL with the three values in single quotes; for
					// example, id 42, token abc and type pay give
					// javascript:setUserId('42','abc','pay').
					webView.loadUrl("javascript:setUserId('" + userId + "','"
							+ token + "','" + type + "')");
				}
			});
		}

		@JavascriptInterface
		public void goBack() {
			finish();
		}
	}

	@Override
	public void execute() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (!isWapPage(webView.getUrl())) {
					return;
				}
				String userId = SharedPreferencesConfig
						.getUserID(context);
				String token = SharedPreferencesConfig
						.getToken(UILApplication.getInstance());
				webView.loadUrl("javascript:setUserId('" + userId + "','"
						+ token + "','')");
			}
		});
	}

	private boolean isWapPage(String url) {
		// String.valueOf turns a null URL into "null", which has no host, so the check returns
		// false. Host comparison ignores case.
		String host = Uri.parse(String.valueOf(url)).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(ProjectConfig.getInstence().getWapCommentsUrl())).getHost());
	}

}
