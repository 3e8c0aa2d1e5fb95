/*
 * Files a repair request for one item of an order. The four ids arrive as intent extras in
 * onCreate and are sent unchanged, together with the typed reason, when the commit button is
 * pressed. A 102081 reply shows a success toast, tells order screens to refresh through the
 * updateShopOrder bus event and closes the screen. Any other code shows a failure toast and keeps
 * the form open.
 */
package com.belvaro.utop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 申请维修（extras orderId, shopId, goodsId, orderDetailId）：填写原因后提交 ID0208。
 */
public class UtopGoodsRepaireActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read once in onCreate and put into the request as they are, without checks.
	 */
	private String orderId, shopId, goodsId, orderDetailId;
	private EditText mReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_goods_repaire);
		orderId = getIntent().getStringExtra("orderId");
		shopId = getIntent().getStringExtra("shopId");
		goodsId = getIntent().getStringExtra("goodsId");
		orderDetailId = getIntent().getStringExtra("orderDetailId");
		mReason = (EditText) findViewById(R.id.c_reason);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.c_commit_btn).setOnClickListener(this);
	}

	private void commit() {
		String reason = mReason.getText().toString().trim();
		// A blank or whitespace-only reason is rejected before any request is made.
		if (TextUtils.isEmpty(reason)) {
			Util.toastMessage(this, "请填写维修原因");
			return;
		}
		Map<String, String> bodyPramas = new HashMap<String, String>();
		bodyPramas.put("goodsId", goodsId);
		bodyPramas.put("orderId", orderId);
		bodyPramas.put("orderDetailId", orderDetailId);
		bodyPramas.put("shopId", shopId);
		bodyPramas.put("reason", reason);
		RequestParams params = new RequestParams();
		// This request carries its JSON as a query-string parameter named body, not as a form body
		// field.
		params.addQueryStringParameter("body", new Gson().toJson(bodyPramas));
		HttpInterfaceImpl.getInstance().applyGoodsRepaire(this, params,
				new QTTRequestCallBack(this) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							if (new JSONObject(resp.result).getInt("resCode") == 102081) {
								Util.toastMessage(UtopGoodsRepaireActivity.this,
										getString(R.string.commit_success));
								// The payload is empty; subscribers react to the tag alone.
								EventBus.getDefault().post("", "updateShopOrder");
								finish();
							} else {
								Util.toastMessage(UtopGoodsRepaireActivity.this,
										getString(R.string.commit_falier));
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// In finally so it runs after success, failure or a parse error.
							Util.dismissDialog();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.c_commit_btn:
			commit();
			break;
		default:
			break;
		}
	}
}
