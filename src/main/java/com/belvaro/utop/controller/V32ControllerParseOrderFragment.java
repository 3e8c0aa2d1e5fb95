/*
 * Builds the row of action buttons for one order phase and runs what each button does. A caller
 * sets the order with buildOrderInfo and the refresh hook with buildCallBack, then calls update
 * with a status code and an amount; update clears the row and adds the buttons for that status.
 * Each button either posts a request through HttpInterfaceImpl and, on the matching result code,
 * toasts and calls parseRefresh or opens a screen, or sets handleStatus and calls queryAccount,
 * whose response picks a payment screen by that status. Every screen is started from the fragment
 * with request code 1, so results return to that fragment.
 */
package com.belvaro.utop.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.BELVARODialog;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.V12SysCashier;
import com.belvaro.utop.activity.V12UtopCustomer;
import com.belvaro.utop.activity.V12UtopRefund;
import com.belvaro.utop.activity.V31UtopCashier;
import com.belvaro.utop.activity.V34UtopCombinedPay;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.model.RespAccountDes;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.DrawInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.TextViewUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情解析操作view
 */
public class V32ControllerParseOrderFragment {
	private Context context;
	/**
	 * The row that update clears and refills; it comes from the constructor, and this class only
	 * adds and removes its children.
	 */
	private LinearLayout layout;
	/**
	 * Every added button shares this one object, so all buttons get the same size, margin and
	 * centering.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * The order being shown; set it through buildOrderInfo before update or any click, because
	 * both read its fields directly.
	 */
	private ParseOrderBean info;
	/**
	 * Called after a successful zero payment, refusal or cancellation so the owner reloads; set it
	 * before those responses can arrive.
	 */
	private ParseCallBack callBack;
	private Fragment fragment;
	/**
	 * Records which flow asked for the account query. Each pay listener writes it before calling
	 * queryAccount, and the response reads it to choose the next screen, so it must be written
	 * first.
	 */
	private int handleStatus;
	/**
	 * The amount from the latest update. Above zero, the 33 and 02 buttons go through the account
	 * query; zero or less sends the pay-zero request instead.
	 */
	private double theMoney = 0.00;

	public V32ControllerParseOrderFragment(Context context, Fragment fragment, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
		this.fragment = fragment;
		initLayoutParams();
	}

	/**
	 * Each button is fixed at 72 by 32 with a left margin of 10, all passed through
	 * DrawInfo.dip2px, and is centered vertically in the row.
	 */
	private void initLayoutParams() {
		params = new LinearLayout.LayoutParams(
				DrawInfo.dip2px(72), DrawInfo.dip2px(32));
		params.leftMargin = DrawInfo.dip2px(10);
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	/**
	 * Stores the order and returns this, so it can be chained with buildCallBack before update.
	 */
	public V32ControllerParseOrderFragment buildOrderInfo(ParseOrderBean info) {
		this.info = info;
		return this;
	}

	public V32ControllerParseOrderFragment buildCallBack(ParseCallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	/**
	 * Each call first removes the old buttons and makes the row visible, so repeated calls never
	 * stack buttons. Statuses 3 and 8 then hide the row. Codes not listed leave it visible but
	 * empty.
	 */
	public void update(int status, double theMoney) {
		this.theMoney = theMoney;
		this.layout.removeAllViews();
		this.layout.setVisibility(View.VISIBLE);
		switch (status) {
		case TYPE_02:
			showType02();
			break;
		case TYPE_03:
			this.layout.setVisibility(View.GONE);
			break;
		case TYPE_04:
			showType04();
			break;
		// Status 6 reuses the single refund button of status 4.
		case TYPE_06:
			showType04();
			break;
		case TYPE_07:
			// Only a make-up order in state 3 loses the refuse button. For example, a non-empty
			// frOrderCode with makeUpState 3 shows refund and confirm, while an empty code or any
			// other state shows all three buttons.
			if(info.getFrOrderCode() != null && !info.getFrOrderCode().equals("") && info.getMakeUpState() == 3){
				showTypeMakeUp07();
			}else{
				showType07();
			}
			break;
		case TYPE_08:
			this.layout.setVisibility(View.GONE);
			break;
		case TYPE_17:
			// A phase code that contains G, such as G12, gets no after-sales button;
			// phaseOrderCode is read here without a null check.
			if(!info.getPhaseOrderCode().contains("G")){
				showType17();
			}
			break;
		case TYPE_33:
			showType33();
			break;
		case TYPE_35:
			// A make-up order in state 5 gets one pay button wired to the make-up flow instead of
			// the three status-35 buttons.
			if(info.getFrOrderCode() != null && !info.getFrOrderCode().equals("") && info.getMakeUpState() == 5){
				showTypeMakeUpWaitePayment07();
			}else{
				showType35();
			}
			break;
		case TYPE_36:
			showType36();
			break;
		default:
			break;
		}
	}

	private void showType33() {
		TextView actOK = createBtn("立即支付");
		actOK.setOnClickListener(listener33_pay);
		layout.addView(actOK, params);
	}

	private void showType02() {
		TextView actOK = createBtn("立即托管");
		actOK.setOnClickListener(listener02_pay);
		layout.addView(actOK, params);
	}
	
	private void showType36() {
		TextView actOK = createBtn("立即支付");
		actOK.setOnClickListener(listener36_pay);
		layout.addView(actOK, params);
	}

	private void showType04() {
		TextView actOK = createBtn("申请退款");
		actOK.setOnClickListener(listener04_refund);
		layout.addView(actOK, params);
	}

	/**
	 * Buttons are added as refund, refuse, pay, so they appear in that order along the row; the
	 * refuse button uses the same refusal request as status 7.
	 */
	private void showType35() {
		TextView act3 = createBtn("申请退款");
		act3.setOnClickListener(listener04_refund);
		layout.addView(act3, params);
		TextView act2 = createBtn("拒绝支付");
		act2.setOnClickListener(listener07_ref);
		layout.addView(act2, params);
		TextView act1 = createBtn("立即支付");
		act1.setOnClickListener(listener35_pay);
		layout.addView(act1, params);
	}

	private void showType07() {
		TextView act3 = createBtn("申请退款");
		act3.setOnClickListener(listener04_refund);
		layout.addView(act3, params);
		TextView act2 = createBtn("拒绝付款");
		act2.setOnClickListener(listener07_ref);
		layout.addView(act2, params);
		TextView act1 = createBtn("确认付款");
		act1.setOnClickListener(listener07_pay);
		layout.addView(act1, params);
	}
	
	/**
	 * Same as showType07 without the refuse button; it is used for make-up orders in state 3.
	 */
	private void showTypeMakeUp07() {
		TextView act3 = createBtn("申请退款");
		act3.setOnClickListener(listener04_refund);
		layout.addView(act3, params);
		TextView act1 = createBtn("确认付款");
		act1.setOnClickListener(listener07_pay);
		layout.addView(act1, params);
	}
	
	private void showTypeMakeUpWaitePayment07() {
		TextView act3 = createBtn("立即支付");
		act3.setOnClickListener(waitMMakeupOkListener);
		layout.addView(act3, params);
	}
	
	private void showType12() {
		TextView actOK = createBtn("取消退款");
		actOK.setOnClickListener(listener12_de);
		layout.addView(actOK, params);
	}
	
	private void showType17() {
		TextView actSh = createBtn("申请售后");
		actSh.setOnClickListener(listener17_customer);
		layout.addView(actSh, params);
	}

	/**
	 * Returns a plain TextView styled as a button: centered text at size 14 in a fixed opaque
	 * color over the v12_order_act drawable. The caller attaches the listener and the shared
	 * params.
	 */
	private TextView createBtn(String lable) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(14);
		button.setTextColor(Color.argb(255, 239, 99, 98));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}

	/**
	 * 显示信息
	 * 
	 * @param szMsg
	 */
	private void showToast(String szMsg) {
		Toast.makeText(context, szMsg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 退款 -> 立即支付
	 */
	private View.OnClickListener listener33_pay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Records the flow first, so queryAccount's response takes the branch shared by 02, 33
			// and 36.
			handleStatus = TYPE_33;
			if(theMoney > 0){
				String mobile = SharedPreferencesConfig.getUserMobile(context);
				queryAccount(mobile);
			}else{
				// With nothing to pay, the phase is settled directly by its code. Only resCode
				// 100911 counts as success, which toasts and asks the owner to reload. Because the
				// comparison starts from the constant, a missing resCode falls to the failure
				// toast.
				HttpInterfaceImpl.getInstance().payZero(context, info.getPhaseOrderCode(), new QTTRequestCallBack(context, "正在提交") {
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						super.onSuccess(res);
						Gson gson = new Gson();
						Map<String, String>map = gson.fromJson(res.result, new TypeToken<Map<String, String>>() {
						}.getType());
						if("100911".equals(map.get("resCode"))) {
							Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
							callBack.parseRefresh();
						}else
						{
							Toast.makeText(context, "提交失败！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
		}
	};

	/**
	 * 等待方接单 -> 立即托管
	 */
	private View.OnClickListener listener02_pay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Adds an operation log entry with code 61 and the local time before acting.
			UILApplication.logOperator.add(new TLog("立即托管.", "61", DoDate
					.getLocalTime()));	
			handleStatus = TYPE_02;
			if(theMoney > 0){
				String mobile = SharedPreferencesConfig.getUserMobile(context);
				queryAccount(mobile);
			}else{
				// Same zero-amount path as the status-33 button.
				HttpInterfaceImpl.getInstance().payZero(context, info.getPhaseOrderCode(), new QTTRequestCallBack(context, "正在提交") {
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						super.onSuccess(res);
						Gson gson = new Gson();
						Map<String, String>map = gson.fromJson(res.result, new TypeToken<Map<String, String>>() {
						}.getType());
						if("100911".equals(map.get("resCode"))) {
							Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
							callBack.parseRefresh();
						}else
						{
							Toast.makeText(context, "提交失败！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
		}
	};
	
	/**
	 * 支付监理费(退款阶段、撤单) -> 立即支付
	 */
	private View.OnClickListener listener36_pay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UILApplication.logOperator.add(new TLog("立即托管.", "61", DoDate
					.getLocalTime()));	
			// Unlike 02 and 33, this button always queries the account, even when theMoney is
			// zero.
			handleStatus = TYPE_36;
			String mobile = SharedPreferencesConfig.getUserMobile(context);
			queryAccount(mobile);
		}
	};

	/**
	 * 整改完成 -> 立即支付
	 */
	private View.OnClickListener listener35_pay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UILApplication.logOperator.add(new TLog("确认付款.", "62", DoDate
					.getLocalTime()));			
			// A make-up order with a make-up fee above zero first shows a notice built from the
			// phase fee and the absolute make-up fee, and only confirming it continues through
			// makeupOkListener. Every other case, including a fee of zero or less, opens
			// V12SysCashier with the order directly.
			if(info.getFrOrderCode() != null && info.getFrOrderCode().length() > 0){
				if(info.getMakeUpFee() > 0){
					String makeup_notice = context.getResources().getString(R.string.makeup_notice);
					String makeup_noticeTwo = String.format(makeup_notice, TextViewUtil.stringToBigDecimal(info.getPhaseOrderFee()), TextViewUtil.doubletobigDecimal(Math.abs(info.getMakeUpFee())));
					new BELVARODialog(context).ShowDialog(R.layout.layout_dialog6, "", makeup_noticeTwo, makeupOkListener);
				}else{
					Intent intent = new Intent(context, V12SysCashier.class);
					intent.putExtra("info", info);
					fragment.startActivityForResult(intent, 1);
				}
			}else{
				Intent intent = new Intent(context, V12SysCashier.class);
				intent.putExtra("info", info);
				fragment.startActivityForResult(intent, 1);
			}
		}
	};
	
	/**
	 * Confirm action for the make-up notice: it marks the flow as 35, so the account response adds
	 * isFindCom to whichever payment screen it opens.
	 */
	private BELVARODialog.OnClickListener makeupOkListener = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			handleStatus = TYPE_35;
			String mobile = SharedPreferencesConfig.getUserMobile(context);
			queryAccount(mobile);
		}
	};
	
	/**
	 * Pay button for make-up orders in state 5; it skips the notice and goes straight to the
	 * account query under status 35.
	 */
	private View.OnClickListener waitMMakeupOkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			handleStatus = TYPE_35;
			String mobile = SharedPreferencesConfig.getUserMobile(context);
			queryAccount(mobile);
		}
	};

	/**
	 * 确认付款
	 */
	private View.OnClickListener listener07_pay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UILApplication.logOperator.add(new TLog("确认付款.", "62", DoDate
					.getLocalTime()));
			// For a make-up order with a fee above zero, the fee is added to the phase fee just
			// before the cashier launch and removed with bigDecimalsub right after. A fee of zero
			// or less instead shows a change notice with only a confirm button; a fee of -30, for
			// example, is shown as 30.
			if(info.getFrOrderCode() != null && info.getFrOrderCode().length() > 0){
				if(info.getMakeUpFee() > 0){
					BigDecimal phaseOrderFeeBig = new BigDecimal(info.getPhaseOrderFee());
					BigDecimal makeUpFeeBig = new BigDecimal(info.getMakeUpFee());
					info.setPhaseOrderFee(TextViewUtil.bigDecimalAdd(phaseOrderFeeBig, makeUpFeeBig));
					Intent intent = new Intent(context, V12SysCashier.class);
					intent.putExtra("info", info);
					fragment.startActivityForResult(intent, 1);
					BigDecimal otherPhaseOrderFeeBig = new BigDecimal(info.getPhaseOrderFee());
					BigDecimal othermakeUpFeeBig = new BigDecimal(info.getMakeUpFee());
					info.setPhaseOrderFee(TextViewUtil.bigDecimalsub(otherPhaseOrderFeeBig, othermakeUpFeeBig));
				}else{
					String giveChangeNotice = context.getResources().getString(R.string.give_change_notice);
					String giveChangeNoticeTwo = String.format(giveChangeNotice, TextViewUtil.stringToBigDecimal(info.getPhaseOrderFee()), TextViewUtil.doubletobigDecimal(Math.abs(info.getMakeUpFee())));
					new BELVARODialog(context).ShowDialogNoNegativeButton(R.layout.layout_dialog5, "", giveChangeNoticeTwo, givePayListener);
				}
			}else{
				Intent intent = new Intent(context, V12SysCashier.class);
				intent.putExtra("info", info);
				fragment.startActivityForResult(intent, 1);
			}

		}
	};
	
	/**
	 * Mirrors the positive-fee case in reverse. It applies the absolute make-up fee through
	 * bigDecimalsub before the cashier launch and through bigDecimalAdd after it, so the change
	 * made to info is undone once the click ends.
	 */
	private BELVARODialog.OnClickListener givePayListener = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			Intent intent = new Intent(context, V12SysCashier.class);
			BigDecimal phaseOrderFeeBig = new BigDecimal(info.getPhaseOrderFee());
			BigDecimal makeUpFeeBig = new BigDecimal(Math.abs(info.getMakeUpFee()));
			info.setPhaseOrderFee(TextViewUtil.bigDecimalsub(phaseOrderFeeBig, makeUpFeeBig));
			intent.putExtra("info", info);
			fragment.startActivityForResult(intent, 1);
			BigDecimal otherPhaseOrderFeeBig = new BigDecimal(info.getPhaseOrderFee());
			BigDecimal otherMakeUpFeeBig = new BigDecimal(Math.abs(info.getMakeUpFee()));
			info.setPhaseOrderFee(TextViewUtil.bigDecimalAdd(otherPhaseOrderFeeBig, otherMakeUpFeeBig));
		}
	};

	/**
	 * 等待方接单 -> 拒绝支付 整改完成-> 拒绝支付
	 */
	private View.OnClickListener listener07_ref = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UILApplication.logOperator.add(new TLog("拒绝付款.", "63", DoDate
					.getLocalTime()));			
			// Refuses payment for the phase. Code 103261 toasts success and reloads, 103262
			// reports a wrong order state without reloading, and any other code reports failure.
			HttpInterfaceImpl.getInstance().canelPayment(context,  info.getPhaseOrderCode(), new QTTRequestCallBack(context, "正在拒绝付款") {
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					super.onSuccess(res);
					Gson gson = new Gson();
					Map<String, String>map = gson.fromJson(res.result, new TypeToken<Map<String, String>>() {
					}.getType());
					if("103261".equals(map.get("resCode"))) {
						Toast.makeText(context, "拒绝付款成功！", Toast.LENGTH_SHORT).show();
						callBack.parseRefresh();
					}else if("103262".equals(map.get("resCode"))){
						Toast.makeText(context, "订单状态不对！", Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(context, "拒绝付款失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	/**
	 * 不确认 -> 申请退款
	 */
	private View.OnClickListener listener04_refund = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sends the phase code to checkLastOrderPhase. Code 103391 opens V12UtopRefund, 103392
			// shows a confirm-only notice that names beforeStateName from the same response, and
			// anything else toasts failure.
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("phaseOrderCode", info.getPhaseOrderCode());
			HttpInterfaceImpl.getInstance().checkLastOrderPhase(context, body, new QTTRequestCallBack(context, "正在取消退款申请") {
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					super.onSuccess(res);
					Gson gson = new Gson();
					Map<String, String>map = gson.fromJson(res.result, new TypeToken<Map<String, String>>() {
					}.getType());
					if("103391".equals(map.get("resCode"))) {
						Intent intent = new Intent(context, V12UtopRefund.class);
						intent.putExtra("info", info);
						fragment.startActivityForResult(intent, 1);
					}else if("103392".equals(map.get("resCode"))){
						String beforeStateName = map.get("beforeStateName");
						new BELVARODialog(context).ShowDialogNoNegativeButton(R.layout.layout_dialog4, "", String.format(context.getString(R.string.no_finish_notice), beforeStateName), okListener);
					}else{
						Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	/**
	 * 取消退款申请
	 */
	private View.OnClickListener listener12_de = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Passes the constant 1 to cancelRefund; only 10211 counts as success and triggers a
			// reload.
			HttpInterfaceImpl.getInstance().cancelRefund(context, 1, new QTTRequestCallBack(context, "正在取消退款申请") {
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					super.onSuccess(res);
					Gson gson = new Gson();
					Map<String, String>map = gson.fromJson(res.result, new TypeToken<Map<String, String>>() {
					}.getType());
					if("10211".equals(map.get("resCode"))) {
						Toast.makeText(context, "取消退款申请成功！", Toast.LENGTH_SHORT).show();
						callBack.parseRefresh();
					}else
					{
						Toast.makeText(context, "取消退款申请失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};
	
	/**
	 * 申请售后
	 */
	private View.OnClickListener listener17_customer = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Logs code 65 before the server check that decides whether the after-sales screen may
			// open.
			UILApplication.logOperator.add(new TLog("申请售后.", "65",
					DoDate.getLocalTime()));
			checkApplyCustomerService();
		}
	};

	/**
	 * Confirm handler for the refund notice; its body is empty, so confirming runs no further code
	 * here.
	 */
	private BELVARODialog.OnClickListener okListener = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {

		}
	};

	/**
	 * Status codes passed to update; only 2, 3, 4, 6, 7, 8, 17, 33, 35 and 36 change what update
	 * shows.
	 */
	public static final int TYPE_01 = 1; /* 勘察报名，重新报名 */
	public static final int TYPE_02 = 2; /* 确认托管 */
	public static final int TYPE_03 = 3; /* 进度支付申请 */
	public static final int TYPE_04 = 4; /* 申请退款 */
	public static final int TYPE_05 = 5; /* 我要整改 */
	public static final int TYPE_06 = 6; /* 分包退款 */
	public static final int TYPE_07 = 7; /* 确认付款，拒绝付款 */
	public static final int TYPE_08 = 8; /* 退款驳回 */
	public static final int TYPE_09 = 9; /* 待工长验收客户搁置 */
	public static final int TYPE_10 = 10; /* 完成工单 */
	public static final int TYPE_11 = 11; /* 我方申请退款支付协议 */
	public static final int TYPE_12 = 12; /* 取消退款 */
	public static final int TYPE_13 = 13; /* 客户完成确认 */
	public static final int TYPE_14 = 14; /* 主动删单 */
	public static final int TYPE_15 = 15; /* 取消删单 */
	public static final int TYPE_16 = 16; /* 验收单 */
	public static final int TYPE_17 = 17; /* 客户售后 */
	public static final int TYPE_31 = 31; /* 客户点赞 */
	public static final int TYPE_33 = 33; /* 客户信息 */
	public static final int TYPE_35 = 35; /* 整改后确认付款 */
	public static final int TYPE_36 = 36; /* 支付监理费 */
	
	/**
	 * The owner implements this to reload the order data after a server change succeeds.
	 */
	public interface ParseCallBack{
		public void parseRefresh();
	}
	
	/**
	 * The phase code is sent as a JSON string in a form field named body, and a progress dialog
	 * appears before the request.
	 */
	private void checkApplyCustomerService() {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("phaseOrderCode", info.getPhaseOrderCode());
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_upload));
		HttpInterfaceImpl.getInstance().checkApplyCustomer(context, requestParams, new QTTRequestCallBack(context, "正在申请售后") {
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				super.onSuccess(res);
				Gson gson = new Gson();
				Map<String, String>map = gson.fromJson(res.result, new TypeToken<Map<String, String>>() {
				}.getType());
				// Code 103401 opens V12UtopCustomer, 103403 reports an application already in
				// progress, and any other code toasts failure.
				if("103401".equals(map.get("resCode"))) {
					Intent intent = new Intent(context, V12UtopCustomer.class);
					intent.putExtra("info", info);
					fragment.startActivityForResult(intent, 1);
				}else if("103403".equals(map.get("resCode"))){
					showToast("正在售后申请中");
				}else{
					showToast("申请售后失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(
						(Activity) context,
						getStringsValue(R.string.request_error_failed));
			}
		});

	}
	
	/**
	 * Looks up a string resource through the stored context.
	 */
	public String getStringsValue(int rId) {
		return context.getResources().getString(rId);
	}
	
	/**
	 * Fetches the account for the given mobile and opens a payment screen for the flow held in
	 * handleStatus. A total above zero opens V34UtopCombinedPay with the wallet and loan amounts;
	 * otherwise V31UtopCashier opens. Status 35 also passes isFindCom.
	 */
	private void queryAccount(String mobile) {
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("mobile", mobile);
		HttpInterfaceImpl.getInstance().getAccount(context, params_body, new QTTRequestCallBack(
				context) {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				try {
					RespAccountDes respAccountDes = new Gson().fromJson(
							resp.result, RespAccountDes.class);
					String walletMoney = "";
					String loanMoney = "";
					// A null or empty wallet value becomes 0.0, while a value such as 12.5 passes
					// unchanged; the loan value below follows the same rule.
					if(respAccountDes.getWalletAssets() != null && (respAccountDes.getWalletAssets() == null || !respAccountDes.getWalletAssets().equals(""))){
						walletMoney = respAccountDes.getWalletAssets();
					}else{
						walletMoney = "0.0";
					}
					if(respAccountDes.getDecorationLoanAssets() != null && (respAccountDes.getDecorationLoanAssets() == null || !respAccountDes.getDecorationLoanAssets().equals(""))){
						loanMoney = respAccountDes.getDecorationLoanAssets();
					}else{
						loanMoney = "0.0";
					}
					// Any status other than 02, 33, 36 and 35 opens nothing.
					switch (handleStatus) {
					case TYPE_02:
					case TYPE_33:
					case TYPE_36:
						// totalAssets is parsed with Float.valueOf. A null or non-numeric value
						// throws, the exception is caught below, and no screen opens.
						if(Float.valueOf(respAccountDes.getTotalAssets()) > 0){
							Intent intent = new Intent(context, V34UtopCombinedPay.class);
							intent.putExtra("info", info);
							intent.putExtra("walletMoney", walletMoney);
							intent.putExtra("loanMoney", loanMoney);
							intent.putExtra("isFrom", "isfrom_service");
							fragment.startActivityForResult(intent, 1);
						}else{
							Intent intent = new Intent(context, V31UtopCashier.class);
 							intent.putExtra("info", info);
 							intent.putExtra("isFrom", "isfrom_service");
 							fragment.startActivityForResult(intent, 1);
						}
						break;
					case TYPE_35:
						if(Float.valueOf(respAccountDes.getTotalAssets()) > 0){
							Intent intent = new Intent(context, V34UtopCombinedPay.class);
							intent.putExtra("info", info);
							intent.putExtra("isFrom", "isfrom_service");
							intent.putExtra("isFindCom", true);
							intent.putExtra("walletMoney", walletMoney);
							intent.putExtra("loanMoney", loanMoney);
							fragment.startActivityForResult(intent, 1);
						}else{
							Intent intent = new Intent(context, V31UtopCashier.class);
 							intent.putExtra("info", info);
 							intent.putExtra("isFrom", "isfrom_service");
 							intent.putExtra("isFindCom", true);
 							fragment.startActivityForResult(intent, 1);
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
				} finally {
					// The progress dialog shown at the start is dismissed whether parsing succeeds
					// or throws.
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// A failed request also closes the progress dialog, after calling the base
				// onFailure.
				Util.dismissDialog();
			}
		});
	}
	
}
