/*
 * Activity that loads one service order from the server and shows its phases, fees, discounts and
 * payment state. onCreate reads the order code, phone number and type from the intent, hooks up a
 * broadcast receiver and an EventBus subscriber, then calls initData. initData requests the phase
 * detail and, in the callback, takes the type-1 phase's fees and discounts into fields. It then
 * sorts the matching phases into phaseOrderOne (codes containing "G") or phaseOrderTwo, and
 * updateOrderData fills the views and hands a ParseOrderBean to V32ControllerParseOrderActivity.
 * The broadcast, the "updateOrder" event, a RESULT_OK activity result and the controller's
 * parseRefresh callback all call initData again, which rebuilds the screen from a fresh response.
 */
package com.belvaro.utop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utop.adapter.V32OrderDescAdapter;
import com.belvaro.utop.controller.V32ControllerParseOrderActivity;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.model.PhaseOrder;
import com.belvaro.utop.model.V12RespContractInfo;
import com.belvaro.utop.model.V32OrderBean;
import com.belvaro.utop.model.V32RespOrderDesc;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.TextViewUtil;
import com.belvaro.utop.view.DragView;
import com.belvaro.utop.view.NoScrollListView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 服务订单详情
 * 
 */
@ContentView(R.layout.v12utop_order_desc)
public class V12UtopOrderDesc extends V12BaseActivity implements
		V32ControllerParseOrderActivity.ParseCallBack {

	private String orderCode;
	private String userMobile;
	private int orderStatus;
	private int orderType;
	private int orderTotalFee;
	private String orderStatusName;
	/**
	 * Number of initData calls since creation; goBack returns RESULT_OK to the caller only when
	 * this exceeds 1, meaning at least one reload happened.
	 */
	private int count = 0;

	// (广播)刷新订单详情
	public static final String RELOAD_SERVICEORDER_DESC_INFO = "reload_serviceOrder_desc_info";
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
	 * exists.
	 */
	private LoadCastReceiver receiver;

	/**
	 * Rebuilt from scratch on every updateOrderData and passed to a new controller each time.
	 */
	private ParseOrderBean parseOrderBean;

	@ViewInject(R.id.btnCall)
	private DragView btnCall;

	@ViewInject(R.id.odddzLinearLayout)
	private LinearLayout odddzLinearLayout;

	@ViewInject(R.id.secondLinearLayout)
	private LinearLayout secondLinearLayout;

	@ViewInject(R.id.makeUpFeeLinearLayout)
	private LinearLayout makeUpFeeLinearLayout;

	@ViewInject(R.id.clearFeeLinearLayout)
	private LinearLayout clearFeeLinearLayout;

	@ViewInject(R.id.waitPay_LinearLayout)
	private LinearLayout waitPay_LinearLayout;

	@ViewInject(R.id.layerOrder)
	private LinearLayout orderLayer;

	@ViewInject(R.id.layerManaOrder)
	private LinearLayout layerManaOrder;

	@ViewInject(R.id.desc_listView)
	private NoScrollListView listView;

	@ViewInject(R.id.listView)
	private ListView contractListView;

	@ViewInject(R.id.txt_title)
	private TextView txtTitle;

	@ViewInject(R.id.linearLayout_sf)
	private LinearLayout linearLayout_sf;

	@ViewInject(R.id.totalLinearLayout)
	private LinearLayout totalLinearLayout;
	@ViewInject(R.id.txtTotalFree)
	private TextView txtTotalFree;// 总价

	@ViewInject(R.id.linearLayout_sf_total)
	private LinearLayout linearLayout_sf_total;
	@ViewInject(R.id.txt_sf_total)
	private TextView txt_sf_total;

	@ViewInject(R.id.txtServiceManaName)
	private TextView txtServiceManaName;// 服务名称
	@ViewInject(R.id.txtManaOrderCode)
	private TextView txtManaOrderCode;// 订单编号
	@ViewInject(R.id.txt_sf)
	private TextView txt_sf;// 实付金额
	@ViewInject(R.id.txtproductProFee)
	private TextView txtproductProFee;// 成品保护
	@ViewInject(R.id.txtplatformSuperFee)
	private TextView txtplatformSuperFee;// 平台监理
	@ViewInject(R.id.txtManaStatus)
	private TextView txtManaStatus;// 订单状态

	@ViewInject(R.id.txtServiceName)
	private TextView txtServiceName;
	@ViewInject(R.id.txtOrderCode)
	private TextView txtOrderCode;
	@ViewInject(R.id.txtOrderFree)
	private TextView txtOrderFree;
	@ViewInject(R.id.txtStatus)
	private TextView txtStatus;
	@ViewInject(R.id.txtContractFree)
	private TextView txtContractFree;
	@ViewInject(R.id.txtmakeUpFee)
	private TextView txtmakeUpFee;
	@ViewInject(R.id.txtppDiscount)
	private TextView txtppDiscount;
	@ViewInject(R.id.txtpsDiscount)
	private TextView txtpsDiscount;
	@ViewInject(R.id.txtstatus)
	private TextView txtstatus;
	@ViewInject(R.id.txthasPayFree)
	private TextView txthasPayFree;// 已付金额
	@ViewInject(R.id.txtWaitPayFree)
	private TextView txtWaitPayFree;// 待付金额
	@ViewInject(R.id.txtmakeUpFeeNotice)
	private TextView txtmakeUpFeeNotice;
	@ViewInject(R.id.txtmakeUpReason)
	private TextView txtmakeUpReason;
	@ViewInject(R.id.txtClearFee)
	private TextView txtClearFee;
	@ViewInject(R.id.txtclearFeeNotice)
	private TextView txtclearFeeNotice;

	/**
	 * Filled from the type-1 phase in the response; updateOrderData reads its fee for the contract
	 * amount, so a response without that phase makes that line throw.
	 */
	private V32OrderBean orderBean;
	private V12RespContractInfo respContractInfo;
	/**
	 * Phase code of the type-1 phase, passed as "orderCode" when opening the contract screen.
	 */
	private String contractCode;

	private V32RespOrderDesc respOrderDesc;
	private V32OrderDescAdapter v32OrderDescAdapter;

	/**
	 * Phase whose code contains "G"; it carries the supervision and protection fees copied from
	 * the type-1 phase.
	 */
	private PhaseOrder phaseOrderOne;
	/**
	 * Matching phase whose code has no "G"; it supplies the make-up fee and final-payment data.
	 */
	private PhaseOrder phaseOrderTwo;

	/**
	 * These six values come from the type-1 phase of the latest response and keep their values
	 * until a later response overwrites them.
	 */
	private String ppDiscount;
	private String psDiscount;
	private Double platformSuperFee;
	private Double productProFee;
	private Double phaseOrderFee;
	private Double originalOrderFee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and @OnClick handlers; it must run before txtTitle or any
		// other injected view is touched below.
		ViewUtils.inject(this);
		// Enables the @Subscriber method updateOrder; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		orderCode = getIntent().getStringExtra("orderCode");
		userMobile = getIntent().getStringExtra("userMobile");
		// The three int extras default to 1 when the caller does not supply them.
		orderStatus = getIntent().getIntExtra("orderStatus", 1);
		orderType = getIntent().getIntExtra("orderType", 1);
		orderTotalFee = getIntent().getIntExtra("orderTotalFee", 1);
		orderStatusName = getIntent().getStringExtra("orderStatusName");

		receiver = new LoadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(RELOAD_SERVICEORDER_DESC_INFO);
		// Any broadcast with RELOAD_SERVICEORDER_DESC_INFO as its action reaches LoadCastReceiver,
		// which reloads the order.
		registerReceiver(receiver, intentFilter);

		txtTitle.setText(R.string.order_desc_str);
		// First load; this call brings count to 1.
		initData(orderCode, orderStatus);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.navBtnBack)
	public void goBack(View v) {
		// A count of 2 or more means the data was reloaded, so the caller is told via RESULT_OK.
		if (count > 1) {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * 初始化数据
	 */
	private void initData(String orderCode, int orderStatus1) {
		// Counted before the request is sent, so every attempt counts whether or not it succeeds.
		count++;
		String mOrderCode;
		// orderCode may hold two codes joined by a comma; only the first is sent. For example
		// "A1,G2" requests "A1", and both codes are matched later against the returned phase list.
		if (orderCode.contains(",")) {
			mOrderCode = orderCode.split(",")[0];
		} else {
			mOrderCode = orderCode;
		}
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("phaseOrderCode", mOrderCode);
		HttpInterfaceImpl.getInstance().getOrderPhaseDetail(this, bodyMap,
				new QTTRequestCallBack(this, "正在获取订单详情...") {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							// Parses the raw JSON; any exception from here through
							// updateOrderData, including a null phase field, lands in the catch
							// and shows the parse-error toast.
							respOrderDesc = new Gson().fromJson(responseInfo.result, V32RespOrderDesc.class);
							List<PhaseOrder> phaseOrderList = respOrderDesc.getContractProjects();
							// Walks every returned phase once, pulling out the type-1 phase and
							// selecting the phases whose codes match orderCode.
							for (int i = 0; i < phaseOrderList.size(); i++) {
								// The type-1 phase supplies the contract link and the fee and
								// discount values that phaseOrderOne displays.
								if (phaseOrderList.get(i).getPhaseType() == 1) {
									orderBean = new V32OrderBean();
									orderBean.setOrderCode(phaseOrderList.get(i).getPhaseOrderCode());
									orderBean.setNickName(phaseOrderList.get(i).getPhaseOrderName());
									orderBean.setOrderFee(phaseOrderList.get(i).getPhaseOrderFee());
									contractCode = phaseOrderList.get(i).getPhaseOrderCode();
									platformSuperFee = phaseOrderList.get(i).getPlatformSuperFee();
									productProFee = phaseOrderList.get(i).getProductProFee();
									ppDiscount = phaseOrderList.get(i).getPpDiscount();
									psDiscount = phaseOrderList.get(i).getPsDiscount();
									phaseOrderFee = phaseOrderList.get(i).getPhaseOrderFee();
									originalOrderFee = phaseOrderList.get(i).getOriginalOrderFee();
									// The type-1 phase is removed from the response's list, so the
									// adapter at the end never shows it.
									respOrderDesc.getContractProjects().remove(phaseOrderList.get(i));
									// Steps the index back so the loop looks at slot i again after
									// the removal instead of skipping the element that follows.
									i--;
									continue;
								}
								// With a combined code, each part is compared with this phase's
								// code, so up to two phases are matched, one per slot.
								if (orderCode.contains(",")) {
									String[] orderCodeArray = orderCode.split(",");
									for (int j = 0; j < orderCodeArray.length; j++) {
										if (orderCodeArray[j].equals(phaseOrderList.get(i).getPhaseOrderCode())) {
											// A code containing "G" becomes phaseOrderOne and
											// takes the supervision and protection fees and
											// discounts captured from the type-1 phase so far. They
											// are copied again after the loop, once every phase
											// has been read.
											if (orderCodeArray[j].contains("G")) {
												phaseOrderOne = phaseOrderList.get(i);
												phaseOrderOne.setPlatformSuperFee(platformSuperFee);
												phaseOrderOne.setProductProFee(productProFee);
												phaseOrderOne.setPpDiscount(ppDiscount);
												phaseOrderOne.setPsDiscount(psDiscount);
											} else {
												phaseOrderTwo = phaseOrderList.get(i);
											}
										}
									}
								} else {
									// With a single code, only the phase whose code equals it
									// exactly is taken.
									if (orderCode.equals(phaseOrderList.get(i).getPhaseOrderCode())) {
										if (orderCode.contains("G")) {
											phaseOrderOne = phaseOrderList.get(i);
											phaseOrderOne.setPlatformSuperFee(platformSuperFee);
											phaseOrderOne.setProductProFee(productProFee);
											phaseOrderOne.setPpDiscount(ppDiscount);
											phaseOrderOne.setPsDiscount(psDiscount);
										} else {
											phaseOrderTwo = phaseOrderList.get(i);
										}
									}
								}
							}
							// Example: if the list is [G phase, type-1 phase], the G phase is
							// matched before any fees are read; this copy gives it the type-1
							// values.
							if (phaseOrderOne != null) {
								phaseOrderOne.setPlatformSuperFee(platformSuperFee);
								phaseOrderOne.setProductProFee(productProFee);
								phaseOrderOne.setPpDiscount(ppDiscount);
								phaseOrderOne.setPsDiscount(psDiscount);
							}
							// Runs only after the whole list is processed, so both phase slots and
							// orderBean are final before the views are filled.
							updateOrderData();
						} catch (Exception e) {
							// Parse and display failures both show this toast; the views keep
							// whatever the previous load put there.
							Toast.makeText(V12UtopOrderDesc.this, "解析数据发生异常", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	@Override
	protected void onDestroy() {
		// Releases both listeners registered in onCreate before the activity is torn down.
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void updateOrderData() {
		// The combined-code branch reads from both phaseOrderOne and phaseOrderTwo, so both must
		// have been matched.
		if (orderCode.contains(",")) {
			layerManaOrder.setVisibility(View.VISIBLE);
			totalLinearLayout.setVisibility(View.VISIBLE);
			// The total is the sum of the two original fees; for example 1000 and 2500 show as "¥
			// " followed by 3500 formatted by NumberUnits.
			txtTotalFree
					.setText(String.format("¥ %1$s", NumberUnits.toDecimalFormat(phaseOrderOne.getOriginalOrderFee()
							+ phaseOrderTwo.getOriginalOrderFee())));

			parseOrderBean = new ParseOrderBean();
			parseOrderBean.setPhaseOrderState(phaseOrderOne.getPhaseOrderState());
			// The controller receives the whole comma-joined code, with the fees joined by "," and
			// the names by "+" to match it.
			parseOrderBean.setPhaseOrderCode(this.orderCode);
			String phaseOrderFee = phaseOrderOne.getPhaseOrderFee() + "," + phaseOrderTwo.getPhaseOrderFee();
			parseOrderBean.setPhaseOrderFee(phaseOrderFee);
			String phaseOrderName = phaseOrderOne.getPhaseOrderName() + "+" + phaseOrderTwo.getPhaseOrderName();
			parseOrderBean.setPhaseOrderName(phaseOrderName);
			parseOrderBean.setOrderType(phaseOrderTwo.getPhaseType());
			parseOrderBean.setPhaseOrderTotalFee(NumberUnits
					.toDecimalFormat(phaseOrderOne.getOriginalOrderFee() + phaseOrderTwo.getOriginalOrderFee()));
			parseOrderBean.setOrderType(orderType);

			// The controller draws into odddzLinearLayout and gets this activity as its callback,
			// which lets it trigger parseRefresh.
			new V32ControllerParseOrderActivity(this, this.odddzLinearLayout).buildOrderInfo(parseOrderBean)
					.buildCallBack(this).update(parseOrderBean.getPhaseOrderState());
		} else {
			// A single "G" code shows the management card, hides the second card and builds the
			// bean from phaseOrderOne.
			if (orderCode.contains("G")) {
				layerManaOrder.setVisibility(View.VISIBLE);
				secondLinearLayout.setVisibility(View.GONE);
				parseOrderBean = new ParseOrderBean();
				parseOrderBean.setPhaseOrderState(phaseOrderOne.getPhaseOrderState());
				parseOrderBean.setPhaseOrderCode(phaseOrderOne.getPhaseOrderCode());
				parseOrderBean.setPhaseOrderStateName(phaseOrderOne.getPhaseOrderStateName());
				parseOrderBean.setPhaseOrderFee(String.valueOf(phaseOrderOne.getPhaseOrderFee()));
				parseOrderBean.setOrderType(phaseOrderOne.getPhaseType());
				parseOrderBean.setPhaseOrderName(phaseOrderOne.getPhaseOrderName());
				parseOrderBean.setOrderType(orderType);
				parseOrderBean.setWaitePayment(phaseOrderOne.getWaitePayment());
				parseOrderBean.setMkWaitePayment(phaseOrderOne.getMkWaitePayment());
				new V32ControllerParseOrderActivity(this, this.odddzLinearLayout)
						.buildOrderInfo(parseOrderBean).buildCallBack(this).update(parseOrderBean.getPhaseOrderState());
			} else {
				// Any other single code hides the management card and builds the bean from
				// phaseOrderTwo, including its make-up fee, make-up state and fr order code.
				layerManaOrder.setVisibility(View.GONE);
				parseOrderBean = new ParseOrderBean();
				parseOrderBean.setPhaseOrderState(phaseOrderTwo.getPhaseOrderState());
				parseOrderBean.setPhaseOrderCode(phaseOrderTwo.getPhaseOrderCode());
				parseOrderBean.setPhaseOrderStateName(phaseOrderTwo.getPhaseOrderStateName());
				parseOrderBean.setPhaseOrderFee(String.valueOf(phaseOrderTwo.getPhaseOrderFee()));
				parseOrderBean.setOrderType(phaseOrderTwo.getPhaseType());
				parseOrderBean.setPhaseOrderName(phaseOrderTwo.getPhaseOrderName());
				parseOrderBean.setMakeUpFee(phaseOrderTwo.getMakeUpFee());
				parseOrderBean.setFrOrderCode(phaseOrderTwo.getFrOrderCode());
				parseOrderBean.setOrderType(orderType);
				parseOrderBean.setMakeUpState(phaseOrderTwo.getMakeUpState());
				parseOrderBean.setWaitePayment(phaseOrderTwo.getWaitePayment());
				parseOrderBean.setMkWaitePayment(phaseOrderTwo.getMkWaitePayment());
				new V32ControllerParseOrderActivity(this, this.odddzLinearLayout)
						.buildOrderInfo(parseOrderBean).buildCallBack(this).update(parseOrderBean.getPhaseOrderState());
			}
			// The combined total only applies when two codes are shown.
			totalLinearLayout.setVisibility(View.GONE);
		}

		// Fills the management card; getPpDiscount and getPsDiscount are dereferenced below, so
		// they must not be null.
		if (phaseOrderOne != null) {
			String clearFree = String.format("实付金额：¥ %1$s",
					NumberUnits.toDecimalFormat(phaseOrderOne.getPhaseOrderFee().doubleValue()));
			SpannableStringBuilder style_title_clearFree = new SpannableStringBuilder(clearFree);
			ForegroundColorSpan spanUser_clearFree = new ForegroundColorSpan(
					mActivity.getResources().getColor(R.color.item_booke_selected));
			// Index 5 skips the five-character label "实付金额：", so only the "¥ amount" part gets the
			// highlight colour.
			style_title_clearFree.setSpan(spanUser_clearFree, 5, clearFree.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txt_sf.setText(style_title_clearFree);

			txtServiceManaName.setText(phaseOrderOne.getPhaseOrderName());
			txtManaOrderCode.setText(String.format("订单编号：%1$s", phaseOrderOne.getPhaseOrderCode()));
			txtManaStatus.setText(phaseOrderOne.getPhaseOrderStateName());
			txtproductProFee.setText(String.format("服务名称：成品保护 ¥ %1$s", "" + phaseOrderOne.getProductProFee()));
			txtplatformSuperFee.setText(String.format("服务名称：平台监理 ¥ %1$s", "" + phaseOrderOne.getPlatformSuperFee()));
			// A discount shows as "<value>折", for example "8.5" becomes "8.5折"; an empty string or
			// "0" hides the view.
			if (phaseOrderOne.getPpDiscount().equals("") || phaseOrderOne.getPpDiscount().equals("0")) {
				txtppDiscount.setVisibility(View.GONE);
			} else {
				txtppDiscount.setText(String.format("%1$s折", phaseOrderOne.getPpDiscount()));
			}
			if (phaseOrderOne.getPsDiscount().equals("") || phaseOrderOne.getPsDiscount().equals("0")) {
				txtpsDiscount.setVisibility(View.GONE);
			} else {
				txtpsDiscount.setText(String.format("%1$s折", phaseOrderOne.getPsDiscount()));
			}
			// State 36 shows the already-paid and still-waiting amounts of the phase itself.
			if (phaseOrderOne.getPhaseOrderState() == 36) {
				waitPay_LinearLayout.setVisibility(View.VISIBLE);
				txthasPayFree.setText(
						String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(phaseOrderOne.getAlreadyPayment())));
				txtWaitPayFree.setText(
						String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(phaseOrderOne.getWaitePayment())));
			} else if (phaseOrderOne.getFrOrderCode() == null || phaseOrderOne.getFrOrderCode().equals("")) {
				waitPay_LinearLayout.setVisibility(View.GONE);
			} else {
				// Make-up state 5 adds the make-up payment to the base payment; for example 300
				// and 50 show as 350. The waiting amount then comes from the make-up order.
				if (phaseOrderOne.getMakeUpState() == 5) {
					waitPay_LinearLayout.setVisibility(View.VISIBLE);
					BigDecimal alreadyPaymentBig = new BigDecimal(phaseOrderOne.getAlreadyPayment().doubleValue());
					BigDecimal mkAlreadyPaymenBig = new BigDecimal(phaseOrderOne.getMkAlreadyPayment().doubleValue());
					txthasPayFree.setText(String.format("¥ %1$s",
							TextViewUtil.bigDecimalAdd(alreadyPaymentBig, mkAlreadyPaymenBig)));
					txtWaitPayFree.setText(
							String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(phaseOrderOne.getMkWaitePayment())));
				} else {
					waitPay_LinearLayout.setVisibility(View.GONE);
				}
			}
		}

		// When both phases exist this block runs last, so txt_sf and the shared payment panel end
		// up showing phaseOrderTwo's values.
		if (phaseOrderTwo != null) {
			String clearFree = String.format("实付金额：¥ %1$s",
					NumberUnits.toDecimalFormat(phaseOrderTwo.getPhaseOrderFee().doubleValue()));
			SpannableStringBuilder style_title_clearFree = new SpannableStringBuilder(clearFree);
			ForegroundColorSpan spanUser_clearFree = new ForegroundColorSpan(
					mActivity.getResources().getColor(R.color.item_booke_selected));
			style_title_clearFree.setSpan(spanUser_clearFree, 5, clearFree.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txt_sf.setText(style_title_clearFree);
			txtServiceName.setText(phaseOrderTwo.getPhaseOrderName());
			txtOrderCode.setText(String.format("订单编号：%1$s", phaseOrderTwo.getPhaseOrderCode()));
			// The order amount uses the original fee, not the paid fee; index 5 again skips the
			// label "订单金额：".
			String phaseOrderFreeStr = String.format("订单金额：¥ %1$s",
					TextViewUtil.doubletobigDecimal(Double.valueOf(phaseOrderTwo.getOriginalOrderFee())));
			SpannableStringBuilder style_title = new SpannableStringBuilder(phaseOrderFreeStr);
			ForegroundColorSpan spanUser = new ForegroundColorSpan(
					mActivity.getResources().getColor(R.color.item_booke_selected));
			style_title.setSpan(spanUser, 5, phaseOrderFreeStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtOrderFree.setText(style_title);
			txtStatus.setText(phaseOrderTwo.getPhaseOrderStateName());

			// 找补相关
			if (phaseOrderTwo.getMakeUpFee().doubleValue() == 0.0) {
				this.makeUpFeeLinearLayout.setVisibility(View.GONE);
				this.clearFeeLinearLayout.setVisibility(View.GONE);
			} else if (phaseOrderTwo.getMakeUpFee() > 0) {
				this.makeUpFeeLinearLayout.setVisibility(View.VISIBLE);
				this.clearFeeLinearLayout.setVisibility(View.VISIBLE);
				this.txtmakeUpFee
						.setText(String.format("  ¥ %1$s", TextViewUtil.doubletobigDecimal(phaseOrderTwo.getMakeUpFee())));
				this.txtmakeUpReason.setText(String.format("找补理由：%1$s", phaseOrderTwo.getMakeUpReason() + ""));
				this.txtClearFee
						.setText(String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(phaseOrderTwo.getClearFee())));
			} else {
				this.makeUpFeeLinearLayout.setVisibility(View.VISIBLE);
				this.clearFeeLinearLayout.setVisibility(View.VISIBLE);
				this.txtmakeUpFee.setText(String.format("- ¥%1$s",
						TextViewUtil.doubletobigDecimal(Double.valueOf(Math.abs(phaseOrderTwo.getMakeUpFee())))));
				this.txtmakeUpReason.setText(String.format("找补理由：%1$s", phaseOrderTwo.getMakeUpReason() + ""));
				this.txtClearFee
						.setText(String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(phaseOrderTwo.getClearFee())));
			}

			// 待付尾款，已付尾款
			if (phaseOrderTwo.getPhaseOrderState() == 36) {
				waitPay_LinearLayout.setVisibility(View.VISIBLE);
				txthasPayFree.setText(
						String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(phaseOrderTwo.getAlreadyPayment())));
				txtWaitPayFree.setText(
						String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(phaseOrderTwo.getWaitePayment())));
			} else if (phaseOrderTwo.getFrOrderCode() == null || phaseOrderTwo.getFrOrderCode().equals("")) {
				waitPay_LinearLayout.setVisibility(View.GONE);
			} else {
				if (phaseOrderTwo.getMakeUpState() == 5) {
					waitPay_LinearLayout.setVisibility(View.VISIBLE);
					BigDecimal alreadyPaymentBig = new BigDecimal(phaseOrderTwo.getAlreadyPayment().doubleValue());
					BigDecimal mkAlreadyPaymenBig = new BigDecimal(phaseOrderTwo.getMkAlreadyPayment().doubleValue());
					txthasPayFree.setText(String.format("¥ %1$s",
							TextViewUtil.bigDecimalAdd(alreadyPaymentBig, mkAlreadyPaymenBig)));
					txtWaitPayFree.setText(
							String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(phaseOrderTwo.getMkWaitePayment())));
				} else {
					waitPay_LinearLayout.setVisibility(View.GONE);
				}
			}
		}

		// 实付总价
		if (phaseOrderOne != null
				&& phaseOrderOne.getOriginalOrderFee() != phaseOrderOne.getPhaseOrderFee().doubleValue()) {
			txt_sf_total.setText("¥ " + NumberUnits.toDecimalFormat(phaseOrderOne.getPhaseOrderFee().doubleValue()));
			linearLayout_sf.setVisibility(View.VISIBLE);
		}
		// phaseOrderTwo's paid total replaces the text above, but only when its original fee
		// exceeds the paid fee.
		if (phaseOrderTwo != null && phaseOrderTwo.getOriginalOrderFee() > phaseOrderTwo.getPhaseOrderFee()) {
			txt_sf_total.setText("¥ " + NumberUnits.toDecimalFormat(phaseOrderTwo.getPhaseOrderFee().doubleValue()));
			linearLayout_sf.setVisibility(View.VISIBLE);
		}
		// When both phases differ from their original fees, the combined total is shown; for
		// example 900 and 2000 show as 2900.
		if (phaseOrderOne != null
				&& phaseOrderOne.getOriginalOrderFee() != phaseOrderOne.getPhaseOrderFee().doubleValue()) {
			if (phaseOrderTwo != null
					&& phaseOrderTwo.getOriginalOrderFee() != phaseOrderTwo.getPhaseOrderFee().doubleValue()) {
				txt_sf_total
						.setText("¥ " + NumberUnits.toDecimalFormat(phaseOrderOne.getPhaseOrderFee().doubleValue()
								+ phaseOrderTwo.getPhaseOrderFee().doubleValue()));
				linearLayout_sf_total.setVisibility(View.VISIBLE);
			}
		}

		// The contract amount comes from the type-1 phase captured during parsing.
		txtContractFree.setText("¥" + TextViewUtil.doubletobigDecimal(orderBean.getOrderFee()));
		// The list shows the response's phases with the type-1 phase already removed.
		v32OrderDescAdapter = new V32OrderDescAdapter(this, respOrderDesc.getContractProjects());
		listView.setAdapter(v32OrderDescAdapter);
	}

	/**
	 * 跳转至合同详情
	 * 
	 * @param v
	 */
	@OnClick(R.id.card_three)
	public void go2Contract(View v) {
		// Opens the contract screen for the type-1 phase's code, not the order code this screen
		// was opened with.
		Intent intent = new Intent(this, V12UtopContractDesc.class);
		intent.putExtra("orderCode", contractCode);
		startActivity(intent);
	}

	/**
	 * 联系设计师
	 */
	@OnClick(R.id.btnCall)
	public void callDesign(View v) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + userMobile));
		startActivity(intent);
	}

	/**
	 * Inner class so it can reach orderCode and initData of the running activity.
	 */
	public class LoadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			initData(orderCode, 2);
		}
	}

	/**
	 * Fires for EventBus posts with the tag "updateOrder"; the posted string is not read.
	 */
	@Subscriber(tag = "updateOrder")
	private void updateOrder(String update) {
		initData(orderCode, orderStatus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen started from here that returns RESULT_OK causes a reload.
		if (resultCode == RESULT_OK) {
			initData(orderCode, 2);
		}
	}

	@Override
	public void parseRefresh() {
		initData(orderCode, 2);
	}
}
