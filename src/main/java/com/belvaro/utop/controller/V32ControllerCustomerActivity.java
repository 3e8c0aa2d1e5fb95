/*
 * Shows the cancel-request button for an after-sale service record and sends the cancellation to
 * the server. The host passes a context and target layout, sets the record with buildOrderInfo and
 * a refresh hook with buildCallBack, then calls update with a status; only TYPE_01 adds a button.
 * A click posts the record's csId through cancelAftermarket, and the expected resCode toasts
 * success and calls refresh.
 */
package com.belvaro.utop.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.V32CustomerServiceBean;
import com.belvaro.utop.util.DrawInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.Map;

public class V32ControllerCustomerActivity {

	public static final int TYPE_01 = 0x00000017;//取消申请
	public static final int TYPE_02 = 0x00000018;
	public static final int TYPE_03 = 0x00000019;
	public static final int TYPE_04 = 0x0000001A;

	private V32CustomerServiceBean info;
	private Context context;
	private LinearLayout layout;

	/**
	 * One LayoutParams, 88 by 38 dp with a 6 dp left margin, reused for each button.
	 */
	private LinearLayout.LayoutParams params;

	public V32ControllerCustomerActivity(Context context, LinearLayout layout) {
		super();
		this.context = context;
		this.layout = layout;
		initLayoutParams();
	}

	private void initLayoutParams() {
		params = new LinearLayout.LayoutParams(DrawInfo.dip2px(88), DrawInfo.dip2px(38));
		params.leftMargin = DrawInfo.dip2px(6);
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	public V32ControllerCustomerActivity buildOrderInfo(V32CustomerServiceBean info) {
		this.info = info;
		return this;
	}

	private CallBack callBack;

	public V32ControllerCustomerActivity buildCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	/**
	 * Clearing first keeps repeated calls from stacking buttons; visibility is left unchanged, and
	 * statuses other than TYPE_01 leave the row empty.
	 */
	public void update(int status) {
		layout.removeAllViews();
		switch (status) {
			case TYPE_01:
				showType01();
				break;
			case TYPE_02:
				break;
			case TYPE_03:
				break;
		}
	}

	private void showType01() {
		TextView actOK = createBtn("取消申请");
		actOK.setOnClickListener(listener01_de);
		layout.addView(actOK, params);
	}

	private View.OnClickListener listener01_de = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HttpInterfaceImpl.getInstance().cancelAftermarket(context, info.getCsId(), new QTTRequestCallBack(context, "正在为您取消售后...") {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					// Only resCode is read; a missing key yields null and falls to the failure
					// toast, and callBack must be set before a success arrives.
					String resCode = ((Map<String, String>) new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {
					}.getType())).get("resCode");
					if ("103281".equals(resCode)) {  //操作成功
						showToast("取消售后成功");
						callBack.refresh();
					} else {
						showToast("取消售后失败");
					}
				}
			});
		}
	};

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Centered 15 sp label on the order-action background; the caller attaches the listener.
	 */
	private TextView createBtn(String lable) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(15);
		button.setTextColor(Color.argb(0xFF, 0xEF, 0x63, 0x62));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}


	public interface CallBack {
		public void refresh();
	}
}
