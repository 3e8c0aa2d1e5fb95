package com.belvaro.utop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralneren.fragment.WebViewFragment;

/**
 * A titled web page: hosts {@link WebViewFragment} on the "url" extra and shows the "title"
 * extra until the page gives its own.
 */
public class UTopWebPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_fr, WebViewFragment.getInstance(getIntent().getStringExtra("url"))).commit();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		((TextView) findViewById(com.ralneren.R.id.title)).setText(getIntent().getStringExtra("title"));
	}
}
