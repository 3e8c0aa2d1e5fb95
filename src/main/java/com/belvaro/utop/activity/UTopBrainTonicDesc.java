/*
 * Displays one knowledge article, passed in as "bean", in a WebView and lets a logged-in user
 * share it or add it to or remove it from collections. onCreate reads the bean, then findView sets
 * up the web view and buttons before initData loads the article URL. initData also shows the
 * collected icon when the bean's knowledge id equals its objId. A collection click sends the
 * opposite of the current isCollected state through sendCollection. Its callback updates
 * isCollected, the icon and a toast based on the server's result code.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.config.CollectionRoles;
import com.belvaro.utop.db.T_MyKnowLedge;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.Knowledge;
import com.belvaro.utop.model.UTopBaseResp;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class UTopBrainTonicDesc extends UTopShareActivity implements
		View.OnClickListener {
	private ProgressWebView webView;
	private ImageView imgCollection, imgShare;
	private Knowledge bean;
	private int isCollection;
	/**
	 * Tracks whether the article is currently collected and decides which request the next
	 * collection click sends. Only initData and the sendCollection callback change it.
	 */
	private boolean isCollected = false;
	private T_MyKnowLedge t_MyKnowLedge;
	private int objType;
	private int objId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry the Knowledge under "bean", because every later step
		// reads it.
		bean = (Knowledge) getIntent().getSerializableExtra("bean");
		t_MyKnowLedge = new T_MyKnowLedge(UTopBrainTonicDesc.this);
		setContentView(R.layout.utop_braintonic_desc);
		findView();
		initData();
	}

	private void findView() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		webView = (ProgressWebView) findViewById(R.id.webView);

		// JavaScript, wide viewport and overview mode let the article page run its scripts and fit
		// the screen width.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAllowContentAccess(true);

		imgCollection = (ImageView) findViewById(R.id.imgCollection);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		imgCollection.setOnClickListener(this);
		imgShare.setOnClickListener(this);
	}

	private void initData() {
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(bean.getKnowledgeInfoPath());
		if (bean.getKnowledgeID() == bean.getObjId()) {
			isCollected = true;
			imgCollection.setImageResource(R.drawable.ic_shoucang2x);
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.imgCollection:
			// Users who are not logged in see the login dialog, and nothing is sent.
			if (!ProjectConfig.getInstence().isLogin()) {
				LoginDialog loginDialog = new LoginDialog(context, null, null);
				loginDialog.show();
				break;
			}
			// An item that is already collected sends 0 to remove the collection, and any other
			// item sends 1 to add it.
			if (isCollected) {
				sendCollection(bean.getKnowledgeID(), 0, CollectionRoles.R_KONOWLEDGE_TYPE);
			} else {
				isCollected = false;
				sendCollection(bean.getKnowledgeID(), 1, CollectionRoles.R_KONOWLEDGE_TYPE);
			}
			break;
		case R.id.imgShare:
			weiXinType = 2;
			showShareWindow(v, bean.getKnowledgeInfoPath(),
					bean.getKnowledgeTitle(), bean.getKnowledgeDescription(),
					bean.getKnowledgeLogoPath());
			break;
		default:
			break;
		}
	}

	private void sendCollection(int objId, final int isCollection, int objType) {
		Util.showProgressDialog(context, "提示", "正在提交数据,请稍后...");
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("objId", objId);
		bodyMap.put("isCollection", isCollection);
		bodyMap.put("objType", objType);
		HttpInterfaceImpl.getInstance().sendCollection(context, bodyMap,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							Log.e("UTopBrainTonicDesc",
									"resp.result===" + resp.result);
							UTopBaseResp utopBaseResp = new Gson().fromJson(
									resp.result, UTopBaseResp.class);
							// Only result code 102921 counts as success. On failure, isCollected
							// returns to its state before the click and the icon is left
							// unchanged.
							if (isCollection == 1) {
								if (utopBaseResp.getResCode() == 102921) {
									isCollected = true;
									imgCollection
											.setImageResource(R.drawable.ic_shoucang2x);
									Util.toastMessage(
											UTopBrainTonicDesc.this, "收藏成功.");
								} else {
									isCollected = false;
									Util.toastMessage(
											UTopBrainTonicDesc.this, "收藏失败.");
								}
							} else {
								if (utopBaseResp.getResCode() == 102921) {
									isCollected = false;
									imgCollection
											.setImageResource(R.drawable.ic_shoucang_nor2x);
									Util.toastMessage(
											UTopBrainTonicDesc.this, "取消收藏成功.");
								} else {
									isCollected = true;
								}
							}
						} catch (Exception e) {
							// The finally block still closes the progress dialog after this
							// return.
							return;
						} finally {
							Util.dismissDialog();
						}
					}
					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
					}
				});
	}
}
