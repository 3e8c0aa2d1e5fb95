/*
 * Adds a horizontal ProgressBar as a child of the WebView, full width and 3dp tall at the top
 * left, and installs a WebChromeClient that copies each load-progress report onto it.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.belvaro.utop.util.DipAndPx;

/**
 * WebView with a thin progress bar along its top edge while a page loads.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private final ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView positions children with the deprecated AbsoluteLayout parameters, here at x 0
		// and y 0.
		addView(progressBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DipAndPx.dip2px(context, 3), 0, 0));
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Hidden once progress reaches 100 and shown again when a new load reports less;
				// replacing this WebChromeClient elsewhere stops these updates.
				progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
			}
		});
	}
}
