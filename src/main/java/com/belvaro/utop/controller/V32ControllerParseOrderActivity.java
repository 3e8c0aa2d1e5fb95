/*
 * Renders the action buttons for one order into a caller-supplied LinearLayout according to its
 * status code, and wires each button to the request, dialog or screen that handles it. Callers
 * construct it with a Context that is an Activity, since every handler casts it to launch screens
 * for a result. They then set the order with buildOrderInfo, optionally set a refresh callback
 * with buildCallBack, and call update(status). Payment buttons store a status in handleStatus
 * before calling queryAccount, whose success handler reads that field to pick the payment screen
 * and its extras.
 */
package com.belvaro.utop.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.simple.eventbus.EventBus;

/**
 * 
 * 解析订单会在多个activity中使用，把解析的过程放到此类中，使各个Activity变得简洁
 * 
 */
public class V32ControllerParseOrderActivity {
	/**
	 * Status codes that update switches on; TYPE_02, TYPE_35 and TYPE_36 are also stored in
	 * handleStatus to tell queryAccount which payment flow started the request.
	 */
	public static final int TYPE_01 = 1;
	public static final int TYPE_02 = 2;
	public static final int TYPE_03 = 3;
	public static final int TYPE_04 = 4;
	public static final int TYPE_05 = 5;
	public static final int TYPE_06 = 6;
	public static final int TYPE_07 = 7;
	public static final int TYPE_08 = 8;
	public static final int TYPE_09 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;
	public static final int TYPE_13 = 13;
	public static final int TYPE_14 = 14;
	public static final int TYPE_15 = 15;
	public static final int TYPE_16 = 16;
	public static final int TYPE_17 = 17;
	public static final int TYPE_31 = 31;
	public static final int TYPE_33 = 33;
	public static final int TYPE_35 = 35;//待返修
	public static final int TYPE_36 = 36;//待托管
	/**
	 * Container whose children are cleared and rebuilt on every update call.
	 */
	private LinearLayout layout;
	/**
	 * One LayoutParams instance shared by every button added: 72x32 dp, 10 dp left margin,
	 * vertically centred.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Must be an Activity, because handlers cast it to call startActivityForResult.
	 */
	private Context context;
	/**
	 * Set through buildOrderInfo; update reads it for statuses 7, 17 and 35, and every click
	 * handler reads it, so it must be set before either.
	 */
	private ParseOrderBean info;
	/**
	 * Invoked only after a successful payment refusal, so the host screen can reload the order.
	 */
	private ParseCallBack callBack;
	/**
	 * Written by a click handler immediately before queryAccount and read in that request's
	 * success handler; values used are TYPE_02, TYPE_35 and TYPE_36.
	 */
	private int handleStatus;
	/**
	 * Implemented by the host to reload its data after this controller changes the order on the
	 * server.
	 */
	public interface ParseCallBack{
		void parseRefresh();
	}
	public V32ControllerParseOrderActivity(Context context,
			LinearLayout layout) {
		// The layout params are built here once and reused by every later update.
		this.context = context;
		this.layout = layout;
		initLayoutParams();
	}
	
	
	private void initLayoutParams() {
		// DrawInfo.dip2px converts the dp sizes to pixels for the current screen.
		params = new LinearLayout.LayoutParams(
				DrawInfo.dip2px(72), DrawInfo.dip2px(32));
		params.leftMargin = DrawInfo.dip2px(10);
		params.gravity = Gravity.CENTER_VERTICAL;
	}
	
	/**
	 * 构造订单信息
	 * @param info
	 * @return
	 */
	public V32ControllerParseOrderActivity buildOrderInfo(ParseOrderBean info){
		// Returns this so the call can be chained with buildCallBack and update.
		this.info = info;
		return this;
	}
	/**
	 * 构造回调
	 * @param callBack
	 * @return
	 */
	public V32ControllerParseOrderActivity buildCallBack(ParseCallBack callBack){
		this.callBack = callBack;
		return this;
	}
	
	/**
	 * 更新数据
	 * @param status
	 *            订单状态
	 */
	public void update(int status) {
		// Clearing first keeps repeated update calls from stacking buttons; statuses with an empty
		// case, or none, leave the layout empty.
		layout.removeAllViews();
		switch (status) {
		case TYPE_01:// 取消订单

			break;
		case TYPE_02:// 待托管
			showType02();
			break;
		case TYPE_03:// 待进场

			break;
		case TYPE_04:// 申请退款
			showType04();
			
			break;
		case TYPE_05:// 超时未托管

			break;
		case TYPE_06:// 退款审核中
			showType04();
			break;
		case TYPE_07:// 支付款待确认
			//如果当前订单用户已经点击付款并备注给找零，
			if(info.getFrOrderCode() != null && !info.getFrOrderCode().equals("") && info.getMakeUpState() == 3){
				showTypeMakeUp07();
			}else{
				showType07();
			}
			break;
		case TYPE_08:// 待终验

			break;
		case TYPE_09:// 已保存

			break;
		case TYPE_10:// 提醒选择保障期

			break;
		case TYPE_11:// 提醒设置保障期

			break;
		case TYPE_12:// 已完工
			showType12();
			break;
		case TYPE_13:// 超时未终验

			break;
		case TYPE_14:// 超时未验收

			break;
		case TYPE_15:// 质量保修期

			break;
		case TYPE_16:// 待退维基金

			break;
		case TYPE_17:// 订单结束
			// Phase order codes containing "G" get no after-sale button.
			if(!info.getPhaseOrderCode().contains("G")){
				showType17();				
			}
			break;
		case TYPE_31:// 已完成

			break;
		case TYPE_33:// 待支付
			showType33();
			break;
		case TYPE_35:// 待返修
			// With a make-up code and makeUpState 5 only a single pay button is shown, routed
			// through queryAccount as TYPE_35.
			if(info.getFrOrderCode() != null && !info.getFrOrderCode().equals("") && info.getMakeUpState() == 5){
				showTypeMakeUpWaitePayment07();
			}else{
				showType35();
			}
			break;
		case TYPE_36:// 待托管
			showType36();
			break;
		}
	}
	/**
	 * Used by the single pay button of the make-up state 5 case; it takes the same TYPE_35 path as
	 * the make-up dialog confirm.
	 */
	private OnClickListener waitMMakeupOkListener= new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//点击立即支付，查询账户后显示支付方式
			handleStatus = TYPE_35;
			// The stored user mobile is the key for the account lookup.
			String mobilNum = SharedPreferencesConfig.getUserMobile(context);
			queryAccount(mobilNum);
		}
	};
	// 待托管订单显示 立即托管
		private void showType02() {
			TextView actOK = createBtn("立即托管");
			actOK.setOnClickListener(listener02_pay);
			layout.addView(actOK, params);
		}
		/**
		 * Shared by statuses 2 and 33; TYPE_02 falls in the same queryAccount branch as TYPE_33
		 * and TYPE_36.
		 */
		private OnClickListener listener02_pay = new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleStatus = TYPE_02;
				//请求数据
				String mobilNum = SharedPreferencesConfig.getUserMobile(context);
				queryAccount(mobilNum);
				
			}
		};
	// 待托管订单显示 立即支付
	private void showType36() {
		TextView actOK = createBtn("立即支付");
		actOK.setOnClickListener(listener36_pay);
		layout.addView(actOK, params);
	}
	private OnClickListener listener36_pay = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Records the tap in the application's operation log under code "61" before querying
			// the account.
			UILApplication.logOperator.add(new TLog("立即托管.", "61", DoDate
					.getLocalTime()));

			handleStatus = TYPE_36;
			String mobilNum = SharedPreferencesConfig.getUserMobile(context);
			queryAccount(mobilNum);
		}
	};

	// 申请中，显示申请退款
	private void showType04() {
		TextView actOK = createBtn("申请退款");
		actOK.setOnClickListener(listener04_refund);
		layout.addView(actOK, params);

	}
	/**
	 * Shared by the refund buttons of statuses 4, 6, 7 and 35; the server is asked first whether
	 * this phase order may be refunded.
	 */
	private OnClickListener listener04_refund = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 点击之后先查询是否处于可退款状态
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			bodyMap.put("phaseOrderCode", info.getPhaseOrderCode());
			HttpInterfaceImpl.getInstance().checkLastOrderPhase(context,
			bodyMap, new QTTRequestCallBack(context, "正在取消退款申请") {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			super.onSuccess(responseInfo);
			// The response is read as a flat map of strings keyed by resCode and beforeStateName.
			Map<String, String> resultMap = new Gson().fromJson(
			responseInfo.result,
			new TypeToken<Map<String, String>>() {
			}.getType());
			// 103391 means refund is allowed, so the refund screen opens with the order; 103392
			// means an earlier stage is unfinished and its name is shown; any other code gets a
			// failure toast.
			if ("103391".equals(resultMap.get("resCode"))) {
				Intent intent = new Intent(context,
						com.belvaro.utop.activity.V12UtopRefund.class);
				intent.putExtra("info", info);
				((Activity)context).startActivityForResult(intent, 0);
			} else if ("103392".equals(resultMap.get("resCode"))) {
				String stateName = resultMap.get("beforeStateName");
				BELVARODialog dialog = new BELVARODialog(context);
				dialog.ShowDialogNoNegativeButton(
						R.layout.layout_dialog4,
						"",
						String.format(context.getString(R.string.no_finish_notice),
								stateName),
						okListener);
			} else {
				Toast.makeText(context, "操作失败！",
						Toast.LENGTH_SHORT).show();
			}
			}
			});
		}

	};

	/**
	 * Its execute body is empty, so confirming the unfinished-stage dialog starts no further
	 * action here.
	 */
	private BELVARODialog.OnClickListener okListener = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String strText) {

		}

	};

	// ========================付款待确认============================
	private void showType07() {

		// Buttons appear left to right in insertion order: refund, refuse, confirm.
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
	private void showTypeMakeUp07() {

		TextView act3 = createBtn("申请退款");
		act3.setOnClickListener(listener04_refund);
		layout.addView(act3, params);
		TextView act1 = createBtn("确认付款");
		act1.setOnClickListener(listener07_pay);
		layout.addView(act1, params);

	}
	/**
	 * 点击确认付款
	 */
	private OnClickListener listener07_pay = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(info.getFrOrderCode() != null && info.getFrOrderCode().length() > 0){
				//情况一：有备注
				if(info.getMakeUpFee() > 0){
					//情况二找客户要钱,直接针对于实际付的金额
					BigDecimal buyPhase = new BigDecimal(info.getPhaseOrderFee());
					BigDecimal buyMarke = new BigDecimal(info.getMakeUpFee());
					info.setPhaseOrderFee(TextViewUtil.bigDecimalAdd(buyPhase, buyMarke));
					Intent intent2 = new Intent(context,
							com.belvaro.utop.activity.V12SysCashier.class);
					intent2.putExtra("info", info);
					((Activity)context).startActivityForResult(intent2, 0);
					BigDecimal buyPhase2 = new BigDecimal(info.getPhaseOrderFee());
					BigDecimal buyMarke2 = new BigDecimal(info.getMakeUpFee());
					info.setPhaseOrderFee(TextViewUtil.bigDecimalsub(buyPhase2, buyMarke2));
				}else{
					//情况二给顾客钱
					Resources res=context.getResources();
					// The notice is formatted with the current phase fee and the absolute make-up
					// amount, e.g. 100 and 15 for a makeUpFee of -15.
					String giveChangNotice = res.getString(R.string.give_change_notice);
					String txt= String.format(giveChangNotice, 
							TextViewUtil.stringToBigDecimal(info.getPhaseOrderFee()),
							TextViewUtil.doubletobigDecimal(Math.abs(info.getMakeUpFee())));
					
					BELVARODialog dialog=new BELVARODialog(context);
					dialog.ShowDialogNoNegativeButton(R.layout.layout_dialog5, "", txt, givePayListener);
				}
				
			}else{
				Intent intent2 = new Intent(context,
						com.belvaro.utop.activity.V12SysCashier.class);
				intent2.putExtra("info", info);
				((Activity)context).startActivityForResult(intent2, 0);
			}
			
		}
	};

	/**
	 * 给顾客钱弹框确定
	 */
	private BELVARODialog.OnClickListener givePayListener=new BELVARODialog.OnClickListener() {
		//给顾客找零,直接针对于实际支付金额修改
		@Override
		public void execute(String strText) {
			// Example: fee 100 and makeUpFee -15 give 85 for the cashier screen; the addition
			// after launching puts the order back to 100.
			BigDecimal buyPhase = new BigDecimal(info.getPhaseOrderFee());
			BigDecimal buyMarke = new BigDecimal(Math.abs(info.getMakeUpFee()));
			info.setPhaseOrderFee(TextViewUtil.bigDecimalsub(buyPhase, buyMarke));
			Intent intent2 = new Intent(context,
					com.belvaro.utop.activity.V12SysCashier.class);
			intent2.putExtra("info", info);
			((Activity)context).startActivityForResult(intent2, 0);
			BigDecimal buyPhase2 = new BigDecimal(info.getPhaseOrderFee());
			BigDecimal buyMarke2 = new BigDecimal(Math.abs(info.getMakeUpFee()));
			info.setPhaseOrderFee(TextViewUtil.bigDecimalAdd(buyPhase2, buyMarke2));
			
		}
	};
	/**
	 * 点击拒绝付款
	 */
	private OnClickListener listener07_ref = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UILApplication.logOperator.add(new TLog("拒绝付款.", "63", DoDate
					.getLocalTime()));
			HttpInterfaceImpl.getInstance().canelPayment(context, info.getPhaseOrderCode(), new QTTRequestCallBack(context, "正在拒绝付款") {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					Map<String, String> result = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {
					}.getType());
					// On 103261 the host is refreshed through callBack and the customer list is
					// told to reload via the "updateOrderFromDesc" EventBus tag with an empty
					// payload.
					if("103261".equals(result.get("resCode"))){
						Toast.makeText(context, "拒绝付款成功！", Toast.LENGTH_SHORT).show();
						callBack.parseRefresh();
						EventBus.getDefault().post("", "updateOrderFromDesc");//客户列表刷新
					}else{
						Toast.makeText(context, "拒绝付款失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	// 订单结束订单
	private void showType17() {
		// Only reached for phase codes without "G", as filtered in update.
		TextView actSh = createBtn("申请售后");
		actSh.setOnClickListener(listener17_customer);
		layout.addView(actSh, params);
	}
	
	/*
	 * 点击申请售后
	 */
	private OnClickListener listener17_customer = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The server decides whether after-sale service can be requested before any screen
			// opens.
			checkApplyCustomerService();
		}
	};
	
	//待支付
	private void showType33() {
		TextView actOK = createBtn("立即支付");
		// Reuses the status 2 handler, so it follows the same account-query path.
		actOK.setOnClickListener(listener02_pay);
		layout.addView(actOK, params);
	}
	
	// ========================待返修============================
	private void showType35() {

		// Same three-button layout as status 7, but the pay button uses listener35_pay.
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
	//待返修待支付尾款
	private void showTypeMakeUpWaitePayment07() {

		// Routes through waitMMakeupOkListener, which sets TYPE_35 before querying the account.
		TextView act3 = createBtn("立即支付");
		act3.setOnClickListener(waitMMakeupOkListener);
		layout.addView(act3, params);

	}
	/**
	 * 点击立即支付
	 */
	
	private OnClickListener listener35_pay = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unlike listener07_pay, the fee is never adjusted here: a positive makeUpFee shows a
			// confirm dialog, and every other case opens the cashier with the fee as stored.
			if(info.getFrOrderCode() != null && info.getFrOrderCode().length() > 0){
				//情况一：有备注
				if(info.getMakeUpFee() > 0){
					//情况二找客户要钱,直接针对于实际付的金额
					
					Resources res=context.getResources();
					String makeup_notice = res.getString(R.string.makeup_notice);
					String txt= String.format(makeup_notice, 
							TextViewUtil.stringToBigDecimal(info.getPhaseOrderFee()),
							TextViewUtil.doubletobigDecimal(Math.abs(info.getMakeUpFee())));
					BELVARODialog dialog=new BELVARODialog(context);
					// ShowDialog is used here, not the no-negative variant, so the user can
					// decline; only confirmation reaches makeupOkListener.
					dialog.ShowDialog(R.layout.layout_dialog6, "", txt, makeupOkListener);
				}else{
					Intent intent2 = new Intent(context, com.belvaro.utop.activity.V12SysCashier.class);
					intent2.putExtra("info", info);
					((Activity)context).startActivityForResult(intent2, 0);
				}
				
			}else{
				Intent intent2 = new Intent(context,
						com.belvaro.utop.activity.V12SysCashier.class);
				intent2.putExtra("info", info);
				((Activity)context).startActivityForResult(intent2, 0);
			}
			
		}
	};
	/**
	 * 补款弹框确定
	 */
	private BELVARODialog.OnClickListener makeupOkListener=new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			//点击立即支付，查询账户后显示支付方式
			handleStatus = TYPE_35;
			String mobilNum = SharedPreferencesConfig.getUserMobile(context);
			queryAccount(mobilNum);
		}
	};
	//已完工
	private void showType12() {
	}

	private TextView createBtn(String lable) {
		// Buttons are styled TextViews: centred 14sp text in opaque red-pink over the order-action
		// drawable; callers attach the click listener and the shared params.
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(14f);
		button.setTextColor(Color.argb(0xff, 0xef, 0x63, 0x62));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}
	
	/*
	 * 申请售后 判断是否能申请售后
	 */
	private void checkApplyCustomerService() {
		// The phase order code is sent as JSON under a single "body" form parameter.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		// 阶段订单的phaseOrderCode
		bodyPramas.put("phaseOrderCode", info.getPhaseOrderCode());
		String jsonBody = new Gson().toJson(bodyPramas);
		requestParams.addBodyParameter("body", jsonBody);
		// The progress dialog is shown before the request; onFailure dismisses it explicitly.
		Util.showProgressDialog(context,
				getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_upload));
		HttpInterfaceImpl.getInstance().checkApplyCustomer(context,
				requestParams, new QTTRequestCallBack(context, "正在申请售后") {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						Map<String,String> map = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String,String>>(){}.getType());
						// 103401 opens the after-sale screen with the order, 103403 means a
						// request is already in progress, and any other code shows a failure
						// toast.
						if("103401".equals(map.get("resCode"))){
							//可以申请售后
							Intent intent = new Intent(context,com.belvaro.utop.activity.V12UtopCustomer.class);
							intent.putExtra("info", info);
							((Activity)context).startActivityForResult(intent, 0);
						}else if("103403".equals(map.get("resCode"))){
							showToast("正在售后申请中");
						}else{
							showToast("申请售后失败");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(context,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}
	
	/**
	 * 获取跟String资源
	 * @param rId
	 * @return
	 */
	public String getStringsValue(int rId) {
		// Resolves a string resource through the held context.
		return context.getResources().getString(rId);
	}
	
	
	private void showToast(String msg){
		// Uses the long duration, unlike the short toasts shown directly in the handlers.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
//================================网络请求===============================================
	private void queryAccount(String mobile) {
		
		// Looks up the user's account by mobile, then opens combined payment when total assets are
		// positive and the plain cashier otherwise; the progress dialog is dismissed on success,
		// failure or exception.
		Util.showProgressDialog(context,"提示", "正在请求数据,请稍后...");
		Map<String,String> params_body = new HashMap<String,String>();
		params_body.put("mobile", mobile);
		HttpInterfaceImpl.getInstance().getAccount(context, params_body, new QTTRequestCallBack(context){
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				
				try {
					
					RespAccountDes respAccountDes = new Gson().fromJson(resp.result, RespAccountDes.class);
					String  walletMoney = "";
					// Null or empty wallet and loan balances are sent as "0.0" so the payment
					// screen always receives a numeric string.
					if(respAccountDes.getWalletAssets() == null || (respAccountDes.getWalletAssets() != null && respAccountDes.getWalletAssets().equals(""))){
						walletMoney = "0.0";
					}else{
						walletMoney = respAccountDes.getWalletAssets();
					}
					String  loanMoney = "";
					//分期余额
					if(respAccountDes.getDecorationLoanAssets() == null || (respAccountDes.getDecorationLoanAssets() != null && respAccountDes.getDecorationLoanAssets().equals(""))){
						loanMoney = "0.0";
					}else{
						loanMoney = respAccountDes.getDecorationLoanAssets();
					}
					Intent intent;
					// Any handleStatus outside these cases opens no screen; the finally block
					// still closes the dialog.
					switch (handleStatus) {
					case TYPE_02://待托管
					case TYPE_33://待支付
					case TYPE_36://待托管
						// Example: totalAssets "0.00" parses to 0, which is not greater than 0, so
						// the cashier opens; "12.5" opens combined payment with the two balances.
						if(Float.valueOf(respAccountDes.getTotalAssets()) > 0){
							intent = new Intent(context, V34UtopCombinedPay.class);
							intent.putExtra("info", info);
							intent.putExtra("walletMoney", walletMoney);
							intent.putExtra("loanMoney", loanMoney);
							intent.putExtra("isFrom", "isfrom_service");//说明是从施工服务推过去的，支付保修金的时候需要特殊处理
							((Activity)context).startActivityForResult(intent, 0);
						//没有余额直接到收银台
						}else{
							intent = new Intent(context, V31UtopCashier.class);
							intent.putExtra("info", info);
							intent.putExtra("isFrom", "isfrom_service");//说明是从施工服务推过去的，支付保修金的时候需要特殊处理
							((Activity)context).startActivityForResult(intent, 0);
						}
						break;
					case TYPE_35:
						//账户有余额，跳转到组合支付
						if(Float.valueOf(respAccountDes.getTotalAssets()) > 0){
							intent = new Intent(context, V34UtopCombinedPay.class);
							intent.putExtra("info", info);
							intent.putExtra("isFrom", "isfrom_service");//说明是从施工服务推过去的，支付保修金的时候需要特殊处理
							// isFindCom is added only on the TYPE_35 path, for both target
							// screens.
							intent.putExtra("isFindCom", true);
							intent.putExtra("walletMoney", walletMoney);
							intent.putExtra("loanMoney", loanMoney);
							((Activity)context).startActivityForResult(intent, 0);
						//没有余额直接到收银台
						}else{
							intent = new Intent(context, V31UtopCashier.class);
							intent.putExtra("info", info);
							intent.putExtra("isFrom", "isfrom_service");//说明是从施工服务推过去的，支付保修金的时候需要特殊处理
							intent.putExtra("isFindCom", true);
							((Activity)context).startActivityForResult(intent, 0);
						}
						break;
					}
				
				
				} catch (Exception e) {
					
				}finally{
					// Runs whether or not parsing and launching succeeded, because any exception
					// in the block above is caught and dropped without opening a screen.
					Util.dismissDialog();
					
				}
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// On a failed request the dialog is closed and nothing opens.
				Util.dismissDialog();
				
			}
		});
		
	}
	
	
}
