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
import com.belvaro.utop.model.V32RefundBean;
import com.belvaro.utop.util.DrawInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.Map;

/**
 * 退款列表行的操作按钮：退款申请中可取消退款（ID0316）
 */
public class V32ControllerRefundFragment {

	public static final int TYPE_12 = 12; /* 取消退款 */

	private V32RefundBean info;
	private Context context;
	private LinearLayout layout;
	private CallBack callBack;
	private LinearLayout.LayoutParams params;

	public V32ControllerRefundFragment(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
		params = new LinearLayout.LayoutParams(DrawInfo.dip2px(88), DrawInfo.dip2px(38));
		params.leftMargin = DrawInfo.dip2px(6);
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	public V32ControllerRefundFragment buildRefundInfo(V32RefundBean info) {
		this.info = info;
		return this;
	}

	public V32ControllerRefundFragment buildCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	public void update() {
		layout.removeAllViews();
		if (info.getRefundState() == TYPE_12) {
			TextView actOK = createBtn("取消退款");
			actOK.setOnClickListener(listener12_de);
			layout.addView(actOK, params);
		}
	}

	private View.OnClickListener listener12_de = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HttpInterfaceImpl.getInstance().cancelRefund(context, info.getRefundId(), new QTTRequestCallBack(context, "正在取消退款申请") {
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					super.onSuccess(res);
					Map<String, String> map = new Gson().fromJson(res.result, new TypeToken<Map<String, String>>() {
					}.getType());
					if ("10211".equals(map.get("resCode"))) {
						Toast.makeText(context, "取消退款申请成功！", Toast.LENGTH_SHORT).show();
						callBack.refresh();
					} else {
						Toast.makeText(context, "取消退款申请失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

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
