/*
 * Builds the after-sale action buttons inside a given LinearLayout and cancels the after-sale
 * request on click. It is configured through the chainable buildOrderInfo and buildCallBack, then
 * drawn by update. info supplies the service id for the request and callBack is told to refresh
 * after a successful cancel, so both must be set before a click. The reply JSON is read as a map
 * of strings, and only resCode 10211 counts as success here; every other value, including a
 * missing code, shows the failure toast.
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
import com.belvaro.utop.model.V12Customer;
import com.belvaro.utop.util.DrawInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.Map;

public class ControllerCustomerFragment {
	public static final int TYPE_01 = 23;
	public static final int TYPE_02 = 24;
	public static final int TYPE_03 = 25;
	public static final int TYPE_04 = 26;
	
	private Context context;
	private V12Customer info;
	private CallBack callBack;
	private LinearLayout layout;
	private LinearLayout.LayoutParams params;
	
	public ControllerCustomerFragment(Context context, LinearLayout layout){
		this.context = context;
		this.layout = layout;
		initLayoutParams();
	}
	
	private void initLayoutParams() {
		// All buttons share these params: 88 by 38 dp in pixels, a 6 dp left margin and vertical
		// centring inside the row.
		params = new LinearLayout.LayoutParams(DrawInfo.dip2px(88), DrawInfo.dip2px(38));
		params.leftMargin = DrawInfo.dip2px(6);
		params.gravity = Gravity.CENTER_VERTICAL;
	}
	
	public ControllerCustomerFragment buildOrderInfo(V12Customer info){
		this.info = info;
		return this;
	}
	
	public ControllerCustomerFragment buildCallBack(CallBack callBack){
		this.callBack = callBack;
		return this;
	}
	
	public void update(int type) {
		// Existing buttons are removed before drawing, so repeated calls never stack buttons. A
		// type other than TYPE_01 leaves the row blank.
		layout.removeAllViews();
		switch (type) {
		case TYPE_01:
			showType01();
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
			HttpInterfaceImpl.getInstance().cancelAftermarket(context,info.getAfterServiceId(), new QTTRequestCallBack(context, "正在为您取消售后...") {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							Gson gson = new Gson();
							// The TypeToken gives Gson the generic Map<String, String> type, which
							// a plain class literal cannot express. The super call runs first,
							// before the reply is parsed.
							Map<String, String> gsonMap = gson.fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {}.getType());
							if("10211".equals(gsonMap.get("resCode"))){
								showToast("取消售后成功");
								callBack.refresh();
							}else{
								showToast("取消售后失败");
							}
						}
					});
		}
	};
	/**
	 * 显示吐司
	 * 
	 */
	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 创建一个button
	 * 
	 */
	private TextView createBtn(String lable) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(16);
		button.setTextColor(Color.argb(0xFF, 0xEF, 0x63, 0x62));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}
	
	public interface CallBack {
		void refresh();
	}
}
