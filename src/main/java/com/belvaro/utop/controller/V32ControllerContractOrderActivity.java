/*
 * Fills a given LinearLayout with action buttons for one order, picked by the status passed to
 * update, and wires each button either to a server request or to another screen. Callers set the
 * order with buildOrderInfo and the refresh hook with buildCallBack before any click, because the
 * listeners read info and callBack only when pressed. Request listeners send the order code, parse
 * the JSON reply into a string map and, on the expected resCode, show a toast and call refresh so
 * the owner can reload. The other listeners start activities with the order as an extra and cast
 * the context to Activity, so the context must be an Activity.
 */
package com.belvaro.utop.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.FeedPublish;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12SysCashier;
import com.belvaro.utop.activity.V12UtopCustomer;
import com.belvaro.utop.activity.V12UtopRefund;
import com.belvaro.utop.activity.V31UtopCashier;
import com.belvaro.utop.model.V32OrderBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DrawInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class V32ControllerContractOrderActivity {
	private LinearLayout layout;
	private Context context;
	/**
	 * One params object is shared by every button this class adds.
	 */
	private LinearLayout.LayoutParams params;
	private V32OrderBean info;
	private CallBack callBack;

	public static final int TYPE_01 = 1;
	public static final int TYPE_02 = 2;
	public static final int TYPE_03 = 3;
	public static final int TYPE_04 = 4;

	public V32ControllerContractOrderActivity(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
		initLayoutParams();
	}

	private void initLayoutParams() {
		// Each button gets a fixed 72 by 32 dp size, a 10 dp left margin and vertical centering.
		params = new LinearLayout.LayoutParams(DrawInfo.dip2px(72f), DrawInfo.dip2px(32f));
		params.leftMargin = DrawInfo.dip2px(10f);
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	/**
	 * Stores the order that every listener reads, and returns this so calls chain, e.g. new
	 * V32ControllerContractOrderActivity(ctx,
	 * layout).buildOrderInfo(order).buildCallBack(cb).update(1).
	 */
	public V32ControllerContractOrderActivity  buildOrderInfo(V32OrderBean info) {
		this.info = info;
		return this;
	}
	
	/**
	 * The callback is called after a successful confirm, cancel or refuse, and it must be set
	 * before those buttons are clicked.
	 */
	public V32ControllerContractOrderActivity buildCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}
 
	/**
	 * Clearing first keeps repeated calls from stacking buttons. Status 1 gives cancel and
	 * confirm, status 4 gives one comment button, and any other value leaves the layout empty.
	 */
	public void update(int status) {
		layout.removeAllViews();
		
		switch (status) {
		case 1:
			showType01();
			break;
		case 4: 
			showType04();
			break;
		}
	}

	private void showType01() {
		TextView actOK = createBtn("确定合同");
		TextView actDE = createBtn("取消合同");
		
		actOK.setOnClickListener(listener01_ok);
		actDE.setOnClickListener(listener01_de);
		
		// Cancel is added before confirm, so it comes first in the layout's child order.
		layout.addView(actDE, params);
		layout.addView(actOK, params);
	}
	
	private void showType02() {
		TextView actOK = createBtn("立即托管");
		actOK.setOnClickListener(listener02_pay);
		
		layout.addView(actOK, params);
	}
	
	private void showType04() {
		TextView actPl = createBtn("评论");
		actPl.setOnClickListener(listener17_evaluation);
	
		layout.addView(actPl, params);
	}
	
	private void showType07() {
		TextView act1 = createBtn("确认付款");
		act1.setOnClickListener(listener07_pay);
		layout.addView(act1, params);
		
		TextView act2 = createBtn("拒绝付款");
		act2.setOnClickListener(listener07_ref);
		layout.addView(act2, params);
		
		TextView act3 = createBtn("申请退款");
		act3.setOnClickListener(listener04_refund);
		layout.addView(act3, params);
	}
	
	private void showType17() {
		TextView actPl = createBtn("评论");
		TextView actSh = createBtn("售后");
		
		actPl.setOnClickListener(listener17_evaluation);
		actSh.setOnClickListener(listener17_customer);
		
		layout.addView(actPl, params);
		layout.addView(actSh, params);
	}

	private View.OnClickListener listener01_ok = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			bodyMap.put("orderCode",info.getOrderCode());
			// The same confirmContractTwo call serves both actions, with actionType 1 here and 0
			// in listener01_de.
			bodyMap.put("actionType",1);
			
			// The dialog opened here is closed in both onSuccess and onFailure.
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
			
			HttpInterfaceImpl.getInstance().confirmContractTwo(context, bodyMap, new QTTRequestCallBack(context, "正在确认合同...") {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					Gson gson = new Gson() ;
                   Map<String, String> map = null;
					// The reply must be a flat JSON object. If resCode is absent, map.get gives
					// null, and the literal-first equals then falls to the failure branch.
					map = gson.fromJson(responseInfo.result, new TypeToken<Map<String, String>>(){}.getType());
					String resCode = map.get("resCode");
					if ("103041".equals(resCode)) {
						showToast("确认合同成功") ;
						// refresh runs only on the matching code, so a failed confirm keeps the
						// current buttons.
						callBack.refresh(); 
					} else {
						showToast("确认合同失败") ;
					}
					
					Util.dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Util.dismissDialog();
					Util.toastMessage(context, getStringsValue(R.string.request_error_failed));
				}
			});
		}
	};
	private View.OnClickListener listener01_de = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			bodyMap.put("orderCode",info.getOrderCode());
			bodyMap.put("actionType",0);
			
			HttpInterfaceImpl.getInstance().confirmContractTwo(context, bodyMap, new QTTRequestCallBack(context, "正在取消合同...") {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					Gson gson = new Gson() ;
                   Map<String, String> map = null;
					map = gson.fromJson(responseInfo.result, new TypeToken<Map<String, String>>(){}.getType());
					String resCode = map.get("resCode");
					if ("103041".equals(resCode)) {
						showToast("取消合同成功") ;
						callBack.refresh(); 
					} else {
						showToast("取消合同失败") ;
					}
				}
			});
		}
	};
	private View.OnClickListener listener02_pay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, V31UtopCashier.class);
			intent.putExtra("info", info);
			intent.putExtra("isFrom", "isfrom_service_desc");
			((Activity) context).startActivityForResult(intent, 0);
		}
	};
	/**
	 * Opens the cashier screen with the whole order and waits for a result with request code 0,
	 * the same code the other launch listeners use.
	 */
	private View.OnClickListener listener07_pay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, V12SysCashier.class);
			intent.putExtra("info", info);
			((Activity) context).startActivityForResult(intent, 0);
		}
	};
	
	private View.OnClickListener listener07_ref = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This request takes the order code directly instead of a body map, and its success
			// code differs from the contract one.
			HttpInterfaceImpl.getInstance().refusePaying(context, info.getOrderCode(), new QTTRequestCallBack(context, "正在拒绝付款"){
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					Gson gson = new Gson() ;
                    Map<String, String> map = null;
					map = gson.fromJson(responseInfo.result, new TypeToken<Map<String, String>>(){}.getType());
					String resCode = map.get("resCode");
					if("10211".equals(resCode)) {
						Toast.makeText(context, "拒绝付款成功！", Toast.LENGTH_SHORT).show();
						callBack.refresh();
					} else {
						Toast.makeText(context, "拒绝付款失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};
	
	private View.OnClickListener listener04_refund = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, V12UtopRefund.class);
			intent.putExtra("info", info);
			((Activity) context).startActivityForResult(intent, 0);
		}
	};
	
	private View.OnClickListener listener17_evaluation = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent_feedPublish = new Intent(context, FeedPublish.class);
			// The servant id and order type are turned into strings before they go in as extras.
			intent_feedPublish.putExtra("objectId", String.valueOf(info.getServantId()));
			intent_feedPublish.putExtra("objectTypeId", String.valueOf(info.getOrderType()));
			context.startActivity(intent_feedPublish);
			((Activity) context).overridePendingTransition(R.anim.roll_up, R.anim.roll);
		}
	};
	
	private View.OnClickListener listener17_customer = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, V12UtopCustomer.class);
			intent.putExtra("info", info);
			((Activity) context).startActivityForResult(intent, 0);
		}
	};

	/**
	 * Builds a centered 14sp label with an opaque red text color (239, 99, 98) and the
	 * order-action background. Size and margins come from params when the view is added.
	 */
	private TextView createBtn(String lable) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(14f);
		button.setTextColor(Color.argb(255, 239, 99, 98));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}

	/**
	 * Uses LENGTH_LONG, while listener07_ref builds its own toasts with LENGTH_SHORT.
	 */
	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Implemented by the owner to reload order data after a successful server action.
	 */
	public static interface CallBack {
		public void refresh();
	}
	
	/**
	 * Resolves a string resource through the stored context, so it works only while that context
	 * is valid.
	 */
	public String getStringsValue(int rId) {
		return context.getResources().getString(rId);
	}
}
