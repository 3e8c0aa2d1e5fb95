package com.belvaro.utop.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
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
import com.belvaro.utop.model.V12OrderBean;
import com.belvaro.utop.util.DrawInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.Map;

/**
 * 旧订单列表（Fragment 内）行的操作按钮：7 拒绝付款（ID0118），12 取消退款（ID0316）
 */
public class ControllerOrderFragment {

	public static final int TYPE_07 = 7; /* 拒绝付款 */
	public static final int TYPE_12 = 12; /* 取消退款 */

	private V12OrderBean info;
	private Context context;
	private LinearLayout layout;
	private CallBack callBack;
	private LinearLayout.LayoutParams params;

	public ControllerOrderFragment(Context context, Fragment fragment, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
		params = new LinearLayout.LayoutParams(DrawInfo.dip2px(88), DrawInfo.dip2px(38));
		params.leftMargin = DrawInfo.dip2px(6);
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	public ControllerOrderFragment buildOrderInfo(V12OrderBean info) {
		this.info = info;
		return this;
	}

	public ControllerOrderFragment buildCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	public void update(int state) {
		layout.removeAllViews();
		switch (state) {
		case TYPE_07:
			TextView actRef = createBtn("拒绝付款");
			actRef.setOnClickListener(listener07_ref);
			layout.addView(actRef, params);
			break;
		case TYPE_12:
			TextView actDe = createBtn("取消退款");
			actDe.setOnClickListener(listener12_de);
			layout.addView(actDe, params);
			break;
		}
	}

	private View.OnClickListener listener07_ref = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HttpInterfaceImpl.getInstance().refusePaying(context, info.getOrderCode(), new Result("正在拒绝付款", "拒绝付款"));
		}
	};

	private View.OnClickListener listener12_de = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HttpInterfaceImpl.getInstance().cancelRefund(context, info.getRefundId(), new Result("正在取消退款申请", "取消退款申请"));
		}
	};

	/** 两个操作都以 resCode 10211 为成功，成功后回调刷新 */
	private class Result extends QTTRequestCallBack {
		private String act;

		Result(String progress, String act) {
			super(context, progress);
			this.act = act;
		}

		@Override
		public void onSuccess(ResponseInfo<String> res) {
			super.onSuccess(res);
			Map<String, String> map = new Gson().fromJson(res.result, new TypeToken<Map<String, String>>() {
			}.getType());
			if ("10211".equals(map.get("resCode"))) {
				Toast.makeText(context, act + "成功！", Toast.LENGTH_SHORT).show();
				callBack.refresh();
			} else {
				Toast.makeText(context, act + "失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private TextView createBtn(String lable) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(14);
		button.setTextColor(Color.argb(255, 239, 99, 98));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}

	public interface CallBack {
		public void refresh();
	}
}
