/*
 * Lets the user cover an order's amount from a wallet balance, a loan balance, or both, and sends
 * any remainder to a bank page or to V31UtopCashier. initData reads both balances and either a
 * service-order bean (info) or a goods-order bean (orderInfo) from the launching Intent, then
 * fixes the total due in orderTotalFree. walletSelect and loanSelect split that total between
 * walletPayMoney and loanPayMoney. submitPay sends the chosen split, with an MD5 digest of the pay
 * password, to checkOrder. initData has to run before any click handler, because the handlers
 * compare against the amounts it sets and call methods on them.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utop.controller.StaticOrderType;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.ConfirmOrderBean;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.MD5Util;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.TextViewUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Screen class whose layout is bound by xUtils; the annotated view fields are null until
 * ViewUtils.inject runs in onCreate.
 */
@ContentView(R.layout.v34utop_comb_pay)
public class V34UtopCombinedPay extends BaseActivity {

	@ViewInject(R.id.txt_title)
	public TextView txt_title;
	@ViewInject(R.id.wallet_count_tv)
	private TextView wallet_count_tv;
	@ViewInject(R.id.loan_count_tv)
	private TextView loan_count_tv;
	@ViewInject(R.id.sytfwmc)
	private TextView sytfwmc;
	@ViewInject(R.id.sytzfje)
	private TextView sytzfje;
	@ViewInject(R.id.wallet_pay_tv)
	private TextView wallet_pay_tv;
	@ViewInject(R.id.load_pay_tv)
	private TextView load_pay_tv;
	@ViewInject(R.id.edPswd)
	private EditText edPswd;
	/**
	 * Shows what is still owed after the wallet and loan shares; the click handlers rewrite it as
	 * orderTotalFree minus both shares.
	 */
	@ViewInject(R.id.remain_need_pay_tv)
	private TextView remainPayTextView;
	/**
	 * The click handlers only read these switches to learn which way the user turned them; each
	 * handler's off branch also reads the other switch to decide whether that source takes over.
	 */
	@ViewInject(R.id.wallet_mTogBtn)
	public ToggleButton walletTogBtn;
	@ViewInject(R.id.loan_mTogBtn)
	public ToggleButton loanTogBtn;
	@ViewInject(R.id.remainPayLinearLayout)
	private LinearLayout remainPayLinearLayout;

	/**
	 * Password row; the handlers show it whenever a wallet or loan share is in play and hide it
	 * when neither source is, since submitPay only asks for the password when the shares add up to
	 * more than zero.
	 */
	@ViewInject(R.id.ps_LinearLayout)
	private LinearLayout psLinearLayout;// 支付密码
	@ViewInject(R.id.relativeLayout_wallet)
	private RelativeLayout relativeLayout_wallet;// 零钱
	@ViewInject(R.id.relativeLayout_loan)
	private RelativeLayout relativeLayout_loan;// 信贷

	/**
	 * Set to this activity in initData and used by the dialogs and request callbacks.
	 */
	private Context context;
	/**
	 * Recharge amount parsed from the "inputMoney" extra in gsyhPay's recharge mode; it is only
	 * written and sent there.
	 */
	private float rechargeMoney = 0;

	/**
	 * initData sets exactly one of these: info when the Intent has an "info" extra (service
	 * order), orderInfo otherwise (goods order); later code tells the two kinds apart by whether
	 * info is null.
	 */
	private ParseOrderBean info;// 服务
	private ConfirmOrderBean orderInfo;// 商品
	/**
	 * Sent as "orderType": 1 when info is set, 2 when orderInfo is used.
	 */
	private static final int ORDER_TYPE_SEVIECE = 1;
	private static final int ORDER_TYPE_GOODS = 2;

	/**
	 * Values for the "payWays" field: "icbc" is sent on the bank-page route, "zxd" for a loan
	 * share and "yue" for a wallet share.
	 */
	private static final String BANK_TYPE_G = "icbc";
	private static final String BANK_TYPE_N = "abc";
	private static final String BANK_TYPE_ALIPAY = "alipay";
	private static final String BANK_TYPE_ZXD = "zxd";// 信贷支付
	private static final String BANK_TYPE_YUE = "yue";// 余额支付

	/**
	 * Balance strings from the Intent extras; they are shown as they are and also parsed into
	 * walletTotalMoney and loanTotalMoney.
	 */
	private String walletMoney = "";
	private String loanMoney = "";

	/**
	 * Pay-way code of each selected source; an empty string means the source is not selected, and
	 * submitPay builds "payWays" from whichever codes are non-empty.
	 */
	private String walletPayWays = "";
	private String loanPayWays = "";

	/**
	 * Available balances; each share is capped at its own balance.
	 */
	private BigDecimal walletTotalMoney;
	private BigDecimal loanTotalMoney;

	/**
	 * Total due for this order as fixed by initData; every split in the click handlers is measured
	 * against it.
	 */
	private BigDecimal orderTotalFree;

	/**
	 * Current shares taken from wallet and loan, both zeroed by initData; each handler sizes one
	 * share from the other so the pair fits orderTotalFree.
	 */
	private BigDecimal walletPayMoney;
	private BigDecimal loanPayMoney;

	/**
	 * Tag of the calling screen; it is forwarded to the next screen and used by sendBroadcast to
	 * choose which list to refresh.
	 */
	private String isFrom;
	/**
	 * Selects the branches that use getFrOrderCode and the make-up fields of info instead of the
	 * phase-order fields.
	 */
	private boolean isFindCom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before txt_title.setText and initData, which both touch injected
		// views.
		ViewUtils.inject(this);
		// Appends an operation-log entry with the local time to the shared logOperator list.
		UILApplication.logOperator.add(new TLog("商品订单-确认付款.", "83",
				DoDate.getLocalTime()));

		txt_title.setText(R.string.title_cashier);
		// isFrom and isFindCom are read before initData because initData branches on isFindCom.
		isFrom = getIntent().getStringExtra("isFrom");
		isFindCom = getIntent().getBooleanExtra("isFindCom", false);
		initData();

	}

	/**
	 * Reads the balances and the order from the Intent, fixes orderTotalFree, shows it, and zeroes
	 * both shares. "walletMoney" and "loanMoney" must be numeric strings; otherwise Float.valueOf
	 * or new BigDecimal throws and the screen does not open.
	 */
	private void initData() {
		context = this;

		walletMoney = getIntent().getStringExtra("walletMoney");
		loanMoney = getIntent().getStringExtra("loanMoney");

		wallet_count_tv.setText("余额: ¥ " + walletMoney);
		loan_count_tv.setText("余额: ¥ " + loanMoney);

		// A zero balance hides that source's row, so an empty wallet or loan cannot be chosen.
		float mWalletMoney = Float.valueOf(walletMoney);
		float mLoanMoney = Float.valueOf(loanMoney);

		if (mWalletMoney == 0.0f) {
			relativeLayout_wallet.setVisibility(View.GONE);
		}

		if (mLoanMoney == 0.0f) {
			relativeLayout_loan.setVisibility(View.GONE);
		}

		// BigDecimal built from the string keeps the exact decimal value, e.g. "12.30" stays
		// 12.30; the float copies above serve only the zero test.
		walletTotalMoney = new BigDecimal(walletMoney);
		loanTotalMoney = new BigDecimal(loanMoney);

		// Service-order path, which finds the amount in one of three ways: a comma-separated fee
		// string, the isFindCom flow, or a single fee.
		if (getIntent().hasExtra("info")) {
			info = (ParseOrderBean) getIntent().getSerializableExtra("info");
			sytfwmc.setText(String.format("%1$s-%2$s",
					StaticOrderType.matchOrderType(info.getOrderType()),
					info.getPhaseOrderName()));
			// A fee such as "30,20" holds two phase amounts; only the first two parts are read,
			// and their sum, 50, becomes the total due and the shown amount. The string needs at
			// least two numeric parts, or the index or parse throws.
			if (info.getPhaseOrderFee().contains(",")) {
				String[] orderFreeArry = info.getPhaseOrderFee().split(",");
				Float ff = Float.valueOf(orderFreeArry[0]).floatValue()
						+ Float.valueOf(orderFreeArry[1]).floatValue();
				BigDecimal oneBigDecimal = new BigDecimal(orderFreeArry[0]);
				BigDecimal twoBigDecimal = new BigDecimal(orderFreeArry[1]);
				orderTotalFree = new BigDecimal(TextViewUtil.bigDecimalAdd(
						oneBigDecimal, twoBigDecimal));
				sytzfje.setText(String.format(
						"支付金额：¥%1$s",
						TextViewUtil.bigDecimalAdd(oneBigDecimal,
								twoBigDecimal)));
				remainPayTextView.setText(String.format("¥%1$s",
						TextViewUtil.bigDecimalAdd(oneBigDecimal, twoBigDecimal)));
				// The remainder row is shown only for a positive sum; a zero or empty result from
				// bigDecimalAdd hides it.
				String zfjeString = TextViewUtil.bigDecimalAdd(oneBigDecimal, twoBigDecimal);
				if (!TextUtils.isEmpty(zfjeString)
						&& Double.parseDouble(zfjeString) > 0) {
					remainPayLinearLayout.setVisibility(View.VISIBLE);
				} else {
					remainPayLinearLayout.setVisibility(View.GONE);
				}
			} else if (isFindCom) {
				double zfje;
				// A non-empty getFrOrderCode with getMakeUpState() of 5 takes the pending
				// getMkWaitePayment; anything else takes the full getMakeUpFee. submitPay's
				// partial-payment handler writes both of these fields before passing the bean on.
				if (info.getFrOrderCode() != null
						&& !info.getFrOrderCode().equals("")
						&& info.getMakeUpState() == 5) {
					zfje = info.getMkWaitePayment();
					sytzfje.setText(String.format("支付金额：¥%1$s", TextViewUtil
							.doubletobigDecimal(info.getMkWaitePayment())));
					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.doubletobigDecimal(info
									.getMkWaitePayment())));
					// doubletobigDecimal yields a decimal string, so orderTotalFree is parsed from
					// text rather than from the double's binary value.
					orderTotalFree = new BigDecimal(
							TextViewUtil
									.doubletobigDecimal(info.getMkWaitePayment()));
				} else {
					zfje = info.getMakeUpFee();
					sytzfje.setText(String.format("支付金额：¥%1$s",
							TextViewUtil.doubletobigDecimal(info.getMakeUpFee())));
					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.doubletobigDecimal(info.getMakeUpFee())));
					orderTotalFree = new BigDecimal(
							TextViewUtil.doubletobigDecimal(info.getMakeUpFee()));
				}
				if (zfje > 0) {
					remainPayLinearLayout.setVisibility(View.VISIBLE);
				} else {
					remainPayLinearLayout.setVisibility(View.GONE);
				}
			} else {
				double zfje = 0;
				// With phase state 36 the total is the pending getWaitePayment instead of the fee
				// string; submitPay's partial-payment handler sets this state and amount on the
				// bean.
				if (info.getPhaseOrderState() == 36) {
					zfje = info.getWaitePayment() == 0 ? 0 : info
							.getWaitePayment();
					// A zero pending amount becomes "0.00"; any other value goes through
					// String.valueOf on a Double, e.g. 12.5 gives "12.5", before BigDecimal parses
					// it.
					orderTotalFree = new BigDecimal(String.valueOf(info
							.getWaitePayment() == 0 ? "0.00"
							: (Object) Double.valueOf(info.getWaitePayment())));
					sytzfje.setText(String.format("支付金额：¥%1$s",
							info.getWaitePayment() == 0 ? "0.00" : zfje));
					remainPayTextView.setText(String.format("¥%1$s",
							info.getWaitePayment()));
				} else {
					// The single fee string must be numeric, because it is parsed both as the
					// BigDecimal total and as a double for the visibility test.
					orderTotalFree = new BigDecimal(
							info.getPhaseOrderFee());
					zfje = Double.parseDouble(info.getPhaseOrderFee());
					sytzfje.setText(String.format("支付金额：¥%1$s", zfje));
					remainPayTextView.setText(String.format("¥%1$s",
							info.getPhaseOrderFee()));
				}
				if (zfje > 0) {
					remainPayLinearLayout.setVisibility(View.VISIBLE);
				} else {
					remainPayLinearLayout.setVisibility(View.GONE);
				}
			}
		} else {
			// Goods-order path; orderInfo must be present here, as its getters are called without
			// a null check.
			orderInfo = (ConfirmOrderBean) getIntent().getSerializableExtra(
					"orderInfo");

			// The service-name line applies only to service orders, so it is hidden.
			sytfwmc.setVisibility(View.GONE);

			double zfje = 0;
			// Order state 10 takes the pending getWaitePayment, and any other state takes
			// getTotalMoney. DecimalFormat("0.00") pads the display to two places, e.g. 7.5 shows
			// as "7.50".
			if (orderInfo.getOrderState() == 10) {
				sytzfje.setText(String.format("支付金额：¥%1$s",
						new DecimalFormat("0.00").format(orderInfo
								.getWaitePayment())));

				remainPayTextView.setText(String.format("¥%1$s",
						new DecimalFormat("0.00").format(orderInfo
								.getWaitePayment())));

				orderTotalFree = new BigDecimal(
						TextViewUtil.doubletobigDecimal(orderInfo
								.getWaitePayment()));
				zfje = orderInfo.getWaitePayment();

			} else {
				sytzfje.setText(String.format("支付金额：¥%1$s",
						new DecimalFormat("0.00").format(orderInfo
								.getTotalMoney())));

				remainPayTextView.setText(String.format("¥%1$s",
						new DecimalFormat("0.00").format(orderInfo
								.getTotalMoney())));

				orderTotalFree = new BigDecimal(
						TextViewUtil.doubletobigDecimal(orderInfo
								.getTotalMoney()));
				zfje = orderInfo.getTotalMoney();
			}
			if (zfje > 0) {
				remainPayLinearLayout.setVisibility(View.VISIBLE);
			} else {
				remainPayLinearLayout.setVisibility(View.GONE);
			}
		}

		// Both shares must be non-null before any click, since walletSelect, loanSelect and
		// submitPay call compareTo and bigDecimalAdd on them directly.
		walletPayMoney = new BigDecimal(0);
		loanPayMoney = new BigDecimal(0);
	}

	/**
	 * Title-bar back button; closes the screen without paying.
	 */
	@OnClick(R.id.ac_title_backLayout)
	public void goBack(View v) {
		finish();
	}

	/**
	 * Bank-page payment in two modes. With an "inputMoney" extra it recharges the balance through
	 * rechargeAccount. Otherwise it pays the order's full amounts through checkOrder with payWays
	 * "icbc", whatever the wallet and loan switches show. On the expected result code the returned
	 * payUrl opens UtopBankPay and this screen finishes.
	 */
	@OnClick(R.id.gsyhPayRLayout)
	public void gsyhPay(View v) {
		// 充值时走工行充值，否则按订单走工行支付
		if (getIntent().hasExtra("inputMoney")) {
			Map<String, String> bodyMap = new HashMap<String, String>();
			String mobile = SharedPreferencesConfig
					.getUserMobile(context);
			bodyMap.put("mobile", mobile);
			// The extra is read as an Object and passed through String.valueOf, so a numeric extra
			// and a string extra both parse; a non-numeric value makes parseFloat throw.
			rechargeMoney = Float.parseFloat(String.valueOf(getIntent()
					.getExtras().get("inputMoney")));
			bodyMap.put("money",
					String.valueOf(rechargeMoney));
			bodyMap.put("bankType", BANK_TYPE_G);
			HttpInterfaceImpl.getInstance()
					.rechargeAccount(this, bodyMap, new QTTRequestCallBack(
							context) {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								String messageString = new String(
										responseInfo.result);
								JSONObject jObject = new JSONObject(
										messageString);
								int resCode = jObject
										.getInt("resCode");
								// Only 102741 opens the bank page, and any other code shows the
								// failure toast. A parse error is only printed, so no toast
								// appears in that case; the finally block still closes the dialog.
								if (resCode == 102741) {
									String payUrl = jObject
											.getString("payUrl");
									Intent payUrlIntent = new Intent(
											V34UtopCombinedPay.this,
											UtopBankPay.class);
									payUrlIntent.putExtra(
											"title",
											"工行支付");
									payUrlIntent
											.putExtra(
													"payUrl",
													payUrl);
									payUrlIntent.putExtra("isFrom", isFrom);
									startActivity(payUrlIntent);
									finish();
								} else {
									Util.toastMessage(
											V34UtopCombinedPay.this,
											getString(R.string.falier_str));
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(V34UtopCombinedPay.this,
									getString(R.string.falier_str));
						}
					});
		} else {

			// Guard for an Intent that carried neither bean, which would otherwise fail on the
			// getters below.
			if (info == null && orderInfo == null) {
				Toast.makeText(this, "请返回上一页面,并检查页面信息.", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			Map<String, Object> bodyMap = new HashMap<String, Object>();

			String orderCodes = "";
			String amounts = "";

			// Codes and amounts are chosen the same way as in initData. The comma fee sends
			// getPhaseOrderTotalFee as payMoneys with the raw fee string as amounts. isFindCom
			// sends getFrOrderCode and getMakeUpFee. Otherwise the phase code and fee are sent.
			// Goods orders fall back to getOrderCode and getTotalMoney.
			if (info != null && info.getPhaseOrderFee().contains(",")) {
				bodyMap.put(
						"payMoneys",
						info != null ? info.getPhaseOrderTotalFee() : String
								.valueOf(orderInfo.getTotalMoney()));

				orderCodes = info != null ? info.getPhaseOrderCode() : orderInfo
						.getOrderCode();
				amounts = info != null ? info.getPhaseOrderFee() : String
						.valueOf(orderInfo.getTotalMoney());
			} else if (isFindCom) {
				orderCodes = info != null ? info.getFrOrderCode() : orderInfo
						.getOrderCode();
				amounts = info != null ? String.valueOf(info.getMakeUpFee())
						: String.valueOf(orderInfo.getTotalMoney());
				bodyMap.put(
						"payMoneys",
						info != null ? amounts : String.valueOf(orderInfo
								.getTotalMoney()));
			} else {
				orderCodes = info != null ? info.getPhaseOrderCode() : orderInfo
						.getOrderCode();
				amounts = info != null ? info.getPhaseOrderFee() : String
						.valueOf(orderInfo.getTotalMoney());
				bodyMap.put(
						"payMoneys",
						info != null ? amounts : String.valueOf(orderInfo
								.getTotalMoney()));
			}

			// For goods orders amounts is replaced by orderInfo.getAmounts(), so the amounts
			// chosen above reach the server only for service orders.
			amounts = info != null ? amounts : orderInfo.getAmounts();

			bodyMap.put("orderCodes", orderCodes);
			bodyMap.put("amounts", amounts);
			bodyMap.put("payWays", BANK_TYPE_G);
			bodyMap.put("orderType",
					info != null ? ORDER_TYPE_SEVIECE : ORDER_TYPE_GOODS);
			HttpInterfaceImpl.getInstance()
					.checkOrder(this, bodyMap, new QTTRequestCallBack(context) {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								String messageString = new String(
										responseInfo.result);
								JSONObject jObject = new JSONObject(
										messageString);
								int resCode = jObject
										.getInt("resCode");
								// 103101 opens UtopBankPay with payUrl, forwarding info and
								// isFindCom so the next screen knows the order. 103105, 103108 and
								// 103109 show their own message dialogs. Any other code, or a
								// parse error here, shows the failure toast.
								if (resCode == 103101) {
									String payUrl = jObject
											.getString("payUrl");
									Intent payUrlIntent = new Intent(
											V34UtopCombinedPay.this,
											UtopBankPay.class);
									payUrlIntent.putExtra(
											"title",
											"工行支付");
									payUrlIntent
											.putExtra(
													"payUrl",
													payUrl);
									payUrlIntent.putExtra("isFrom", isFrom);
									payUrlIntent.putExtra("isFindCom",
											isFindCom);
									if (info != null) {
										payUrlIntent.putExtra("info", info);
									}
									startActivity(payUrlIntent);
									finish();
								} else if (resCode == 103105) {
									new BELVARODialog(V34UtopCombinedPay.this)
											.ShowMessageDialog(
													R.layout.layout_message_dialog,
													getStringsValue(R.string.order_not_valid));
								} else if (resCode == 103108) {
									new BELVARODialog(V34UtopCombinedPay.this)
											.ShowMessageDialog(
													R.layout.layout_message_dialog,
													getStringsValue(R.string.not_allowed_repeated_payment));
								} else if (resCode == 103109) {
									new BELVARODialog(V34UtopCombinedPay.this)
											.ShowMessageDialog(
													R.layout.layout_message_dialog,
													getStringsValue(R.string.payment_exception));
								} else {
									Util.toastMessage(
											V34UtopCombinedPay.this,
											getString(R.string.falier_str));
								}
							} catch (Exception e) {
								e.printStackTrace();
								Util.toastMessage(V34UtopCombinedPay.this,
										getString(R.string.falier_str));
							} finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(V34UtopCombinedPay.this,
									getString(R.string.falier_str));
						}
					});
		}
	}

	/**
	 * Opens the pay-password setup screen without waiting for a result.
	 */
	@OnClick(R.id.setting_password)
	public void settingPassword(View view) {
		Intent intent = new Intent(this, V12SetingPayPswd.class);
		startActivity(intent);
	}

	/**
	 * Recomputes the wallet share after the wallet switch changes, given the current loan share.
	 * Switched on, the wallet takes the smaller of its balance and what the loan leaves. Switched
	 * off, its share drops to zero and the loan, if its switch is on, grows back toward the total.
	 * Example: total 100, wallet balance 60, no loan share gives a wallet share of 60 and shows 40
	 * still owed.
	 */
	@OnClick(R.id.wallet_rl)
	public void walletSelect(View view) {

		if (walletTogBtn.isChecked()) {
			// Set before the amount checks so submitPay sees the wallet as chosen;
			// walleOrdertListener clears it again when the loan already covers the order.
			walletPayWays = BANK_TYPE_YUE;
			BigDecimal zeroBigDec = new BigDecimal(0);
			// No loan share yet, so the wallet alone covers the smaller of balance and total; e.g.
			// total 100 and balance 120 give a share of 100 and hide the remainder row.
			if (loanPayMoney.compareTo(zeroBigDec) == 0) { // 信贷金额等于0

				if (walletTotalMoney.compareTo(orderTotalFree) > 0
						|| walletTotalMoney.compareTo(orderTotalFree) == 0) { // 零钱大于等于支付金额
					walletPayMoney = orderTotalFree;
					wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(walletPayMoney)));
					remainPayLinearLayout.setVisibility(View.GONE);
					psLinearLayout.setVisibility(View.VISIBLE);

				} else { // 零钱小于支付金额
					walletPayMoney = walletTotalMoney;
					wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(walletPayMoney)));
					remainPayLinearLayout.setVisibility(View.VISIBLE);
					psLinearLayout.setVisibility(View.VISIBLE);

					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.bigDecimalsub(orderTotalFree,
									walletPayMoney)));
				}
			} else if (loanPayMoney.compareTo(orderTotalFree) == 0) {// 信贷等于支付金额
				// The loan already pays the whole total, so the wallet share stays zero and a
				// dialog explains it; its listener then unchecks the wallet switch and clears
				// walletPayWays.
				walletPayMoney = zeroBigDec;
				wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
						TextViewUtil.bigDecimalToString(walletPayMoney)));
				remainPayLinearLayout.setVisibility(View.GONE);
				psLinearLayout.setVisibility(View.VISIBLE);
				new BELVARODialog(context).ShowDialogNoNegativeButton(
						R.layout.layout_dialog4, "",
						context.getString(R.string.wallet_loan_same_order),
						walleOrdertListener);
			} else if (loanPayMoney.compareTo(orderTotalFree) < 0) {// 信贷小于支付金额

				// Partial loan share, so the wallet takes what is left. E.g. total 100, loan share
				// 30, wallet balance 60: 70 is left, the balance is smaller, the share becomes 60,
				// and the row shows 100 − (60 + 30) = 10.
				BigDecimal otherBigDic = new BigDecimal(
						TextViewUtil.bigDecimalsub(orderTotalFree,
								loanPayMoney));// 支付金额减去信贷

				if (walletTotalMoney.compareTo(otherBigDic) > 0
						|| walletTotalMoney.compareTo(otherBigDic) == 0) { // 零钱大于等于支付金额减去信贷

					walletPayMoney = otherBigDic;
					wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(walletPayMoney)));
					remainPayLinearLayout.setVisibility(View.GONE);
					psLinearLayout.setVisibility(View.VISIBLE);
				} else { // 零钱小于支付金额减去信贷
					walletPayMoney = walletTotalMoney;
					wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(walletPayMoney)));
					remainPayLinearLayout.setVisibility(View.VISIBLE);
					psLinearLayout.setVisibility(View.VISIBLE);

					BigDecimal payTotalBig = new BigDecimal(
							TextViewUtil.bigDecimalAdd(walletPayMoney,
									loanPayMoney));

					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.bigDecimalsub(orderTotalFree,
									payTotalBig)));
				}

			}

		} else {// 当前点击是 关闭状态

			// Switching off clears the wallet code and share first, so the branches below only
			// rebalance the loan.
			walletPayWays = "";
			BigDecimal zeroBigDec = new BigDecimal(0);
			walletPayMoney = zeroBigDec;

			if (loanPayMoney.compareTo(zeroBigDec) == 0) { // 信贷金额等于0

				// The loan switch is on but the loan has no share yet, so it now takes the smaller
				// of its balance and the total; e.g. total 100 and loan balance 50 give a share of
				// 50 with 50 still owed.
				if (loanTogBtn.isChecked()) { // 信贷开关是开的
					if (loanTotalMoney.compareTo(orderTotalFree) > 0
							|| loanTotalMoney.compareTo(orderTotalFree) == 0) { // 信贷大于等于支付金额
						loanPayMoney = orderTotalFree;

						wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
								TextViewUtil.bigDecimalToString(walletPayMoney)));
						load_pay_tv.setText(String.format("支付： ¥ %1$s",
								TextViewUtil.bigDecimalToString(loanPayMoney)));
						remainPayLinearLayout.setVisibility(View.GONE);
						psLinearLayout.setVisibility(View.VISIBLE);

					} else { // 信贷小于支付金额
						loanPayMoney = loanTotalMoney;
						BigDecimal otherBigDic = new BigDecimal(
								TextViewUtil.bigDecimalsub(orderTotalFree,
										loanPayMoney));

						load_pay_tv.setText(String.format("支付： ¥ %1$s",
								TextViewUtil.bigDecimalToString(loanPayMoney)));
						wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
								TextViewUtil.bigDecimalToString(walletPayMoney)));
						remainPayLinearLayout.setVisibility(View.VISIBLE);
						psLinearLayout.setVisibility(View.VISIBLE);

						remainPayTextView.setText(String.format("¥%1$s",
								TextViewUtil.bigDecimalToString(otherBigDic)));
					}
				} else {
					// Neither source is in play: the whole total is shown as owed and the password
					// row is hidden.
					remainPayLinearLayout.setVisibility(View.VISIBLE);
					wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(walletPayMoney)));
					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.bigDecimalToString(orderTotalFree)));
					psLinearLayout.setVisibility(View.GONE);
				}

			} else if (loanPayMoney.compareTo(orderTotalFree) == 0) {// 信贷等于支付金额
				// The loan already covers the total, so only the wallet label changes, to zero.
				walletPayMoney = zeroBigDec;
				loanPayMoney = orderTotalFree;

				wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
						TextViewUtil.bigDecimalToString(walletPayMoney)));
				load_pay_tv.setText(String.format("支付： ¥ %1$s",
						TextViewUtil.bigDecimalToString(loanPayMoney)));
				remainPayLinearLayout.setVisibility(View.GONE);
				psLinearLayout.setVisibility(View.VISIBLE);
			} else if (loanPayMoney.compareTo(orderTotalFree) < 0) {// 信贷小于支付金额

				// A partial loan share grows back to the smaller of loan balance and total now
				// that the wallet has dropped out; e.g. total 100, loan balance 80, earlier share
				// 40 becomes 80 with 20 still owed.
				if (loanTotalMoney.compareTo(orderTotalFree) > 0
						|| loanTotalMoney.compareTo(orderTotalFree) == 0) { // 信贷大于等于支付金额

					loanPayMoney = orderTotalFree;

					BigDecimal otherBigDic = new BigDecimal(
							TextViewUtil.bigDecimalsub(orderTotalFree,
									loanPayMoney));

					load_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(loanPayMoney)));
					wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(walletPayMoney)));
					remainPayLinearLayout.setVisibility(View.GONE);
					psLinearLayout.setVisibility(View.VISIBLE);

				} else { // 信贷小于支付金额
					loanPayMoney = loanTotalMoney;
					BigDecimal otherBigDic = new BigDecimal(
							TextViewUtil.bigDecimalsub(orderTotalFree,
									loanPayMoney));
					load_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(loanPayMoney)));
					wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(walletPayMoney)));
					remainPayLinearLayout.setVisibility(View.VISIBLE);
					psLinearLayout.setVisibility(View.VISIBLE);

					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.bigDecimalToString(otherBigDic)));
				}

			}
		}
	}

	/**
	 * Mirror of walletSelect with the roles of wallet and loan swapped: switched on, the loan
	 * takes the smaller of its balance and what the wallet leaves; switched off, the loan share
	 * drops to zero and the wallet, if its switch is on, grows back toward the total.
	 */
	@OnClick(R.id.loan_rl)
	public void loanSelect(View view) {

		if (loanTogBtn.isChecked()) {// 当前点击是 打开状态
			BigDecimal zeroBigDec = new BigDecimal(0);
			// Set before the amount checks so submitPay includes the loan in payWays.
			loanPayWays = BANK_TYPE_ZXD;

			// No wallet share yet, so the loan alone covers the smaller of its balance and the
			// total.
			if (walletPayMoney.compareTo(zeroBigDec) == 0) { // 零钱金额等于0
				if (loanTotalMoney.compareTo(orderTotalFree) > 0
						|| loanTotalMoney.compareTo(orderTotalFree) == 0) { // 信贷大于等于支付金额
					loanPayMoney = orderTotalFree;

					load_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(loanPayMoney)));
					remainPayLinearLayout.setVisibility(View.GONE);
					psLinearLayout.setVisibility(View.VISIBLE);

				} else { // 信贷小于支付金额
					loanPayMoney = loanTotalMoney;
					load_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(loanPayMoney)));
					remainPayLinearLayout.setVisibility(View.VISIBLE);
					psLinearLayout.setVisibility(View.VISIBLE);

					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.bigDecimalsub(orderTotalFree,
									loanPayMoney)));
				}

			} else if (walletPayMoney.compareTo(orderTotalFree) == 0) {// 零钱等于支付金额
				// The wallet already pays the whole total, so the loan share stays zero and a
				// dialog explains it; loanOrderListener then unchecks the loan switch.
				loanPayMoney = zeroBigDec;
				load_pay_tv.setText(String.format("支付： ¥ %1$s",
						TextViewUtil.bigDecimalToString(loanPayMoney)));
				remainPayLinearLayout.setVisibility(View.GONE);
				psLinearLayout.setVisibility(View.VISIBLE);
				new BELVARODialog(context).ShowDialogNoNegativeButton(
						R.layout.layout_dialog4, "",
						context.getString(R.string.wallet_loan_same_order),
						loanOrderListener);
			} else if (walletPayMoney.compareTo(orderTotalFree) < 0) {// 零钱小于支付金额
				// The loan tops up what the wallet leaves. E.g. total 100, wallet share 60, loan
				// balance 50: 40 is left, the balance covers it, the loan share becomes 40, and
				// the remainder row is hidden.
				BigDecimal otherBigDic = new BigDecimal(
						TextViewUtil.bigDecimalsub(orderTotalFree,
								walletPayMoney));// 支付金额减去零钱
				if (loanTotalMoney.compareTo(otherBigDic) > 0
						|| loanTotalMoney.compareTo(otherBigDic) == 0) { // 信贷大于等于支付金额减去零钱

					loanPayMoney = otherBigDic;

					load_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(loanPayMoney)));
					remainPayLinearLayout.setVisibility(View.GONE);
					psLinearLayout.setVisibility(View.VISIBLE);

				} else { // 信贷小于支付金额减去零钱
					loanPayMoney = loanTotalMoney;
					load_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(loanPayMoney)));
					remainPayLinearLayout.setVisibility(View.VISIBLE);
					psLinearLayout.setVisibility(View.VISIBLE);

					BigDecimal payTotalBig = new BigDecimal(
							TextViewUtil.bigDecimalAdd(walletPayMoney,
									loanPayMoney));

					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.bigDecimalsub(orderTotalFree,
									payTotalBig)));

				}

			}

		} else {// 当前点击是 关闭状态
			// Switching off zeroes the loan share and clears its code before the wallet is
			// rebalanced.
			BigDecimal zeroBigDec = new BigDecimal(0);
			loanPayMoney = zeroBigDec;
			loanPayWays = "";
			if (walletPayMoney.compareTo(zeroBigDec) == 0) { // 零钱等于0
				// The wallet switch is on but the wallet has no share, so the wallet now takes the
				// smaller of its balance and the total.
				if (walletTogBtn.isChecked()) { // 零钱开关是开的
					if (walletTotalMoney.compareTo(orderTotalFree) > 0
							|| walletTotalMoney.compareTo(orderTotalFree) == 0) { // 零钱大于等于支付金额
						walletPayMoney = orderTotalFree;

						load_pay_tv.setText(String.format("支付： ¥ %1$s",
								TextViewUtil.bigDecimalToString(loanPayMoney)));
						wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
								TextViewUtil.bigDecimalToString(walletPayMoney)));
						remainPayLinearLayout.setVisibility(View.GONE);
						psLinearLayout.setVisibility(View.VISIBLE);

					} else { // 零钱小于支付金额
						walletPayMoney = walletTotalMoney;
						BigDecimal otherBigDic = new BigDecimal(
								TextViewUtil.bigDecimalsub(orderTotalFree,
										walletPayMoney));
						load_pay_tv.setText(String.format("支付： ¥ %1$s",
								TextViewUtil.bigDecimalToString(loanPayMoney)));
						wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
								TextViewUtil.bigDecimalToString(walletPayMoney)));
						remainPayLinearLayout.setVisibility(View.VISIBLE);
						psLinearLayout.setVisibility(View.VISIBLE);

						remainPayTextView.setText(String.format("¥%1$s",
								TextViewUtil.bigDecimalToString(otherBigDic)));
					}
				} else {
					// Neither source is in play: the whole total is shown as owed and the password
					// row is hidden.
					remainPayLinearLayout.setVisibility(View.VISIBLE);
					load_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(loanPayMoney)));
					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.bigDecimalToString(orderTotalFree)));
					psLinearLayout.setVisibility(View.GONE);
				}

			} else if (walletPayMoney.compareTo(orderTotalFree) == 0) {// 零钱等于支付金额
				// The wallet already covers the total, so only the loan label changes, to zero.
				walletPayMoney = orderTotalFree;
				load_pay_tv.setText(String.format("支付： ¥ %1$s",
						TextViewUtil.bigDecimalToString(loanPayMoney)));
				wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
						TextViewUtil.bigDecimalToString(walletPayMoney)));
				remainPayLinearLayout.setVisibility(View.GONE);
				psLinearLayout.setVisibility(View.VISIBLE);
			} else if (walletPayMoney.compareTo(orderTotalFree) < 0) {// 零钱小于支付金额

				// A partial wallet share grows back to the smaller of wallet balance and total now
				// that the loan has dropped out.
				if (walletTotalMoney.compareTo(orderTotalFree) > 0
						|| walletTotalMoney.compareTo(orderTotalFree) == 0) { // 零钱大于等于支付金额

					walletPayMoney = orderTotalFree;

					BigDecimal otherBigDic = new BigDecimal(
							TextViewUtil.bigDecimalsub(orderTotalFree,
									walletPayMoney));

					load_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(loanPayMoney)));
					wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(walletPayMoney)));
					remainPayLinearLayout.setVisibility(View.GONE);
					psLinearLayout.setVisibility(View.VISIBLE);

					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.bigDecimalToString(otherBigDic)));
				} else { // 零钱小于支付金额
					walletPayMoney = walletTotalMoney;
					BigDecimal otherBigDic = new BigDecimal(
							TextViewUtil.bigDecimalsub(orderTotalFree,
									walletPayMoney));
					load_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(loanPayMoney)));
					wallet_pay_tv.setText(String.format("支付： ¥ %1$s",
							TextViewUtil.bigDecimalToString(walletPayMoney)));
					remainPayLinearLayout.setVisibility(View.VISIBLE);
					psLinearLayout.setVisibility(View.VISIBLE);

					remainPayTextView.setText(String.format("¥%1$s",
							TextViewUtil.bigDecimalToString(otherBigDic)));
				}

			}
		}
	}

	/**
	 * Opens V12SysCashier for a result with request code 1, passing info and isFindCom; the only
	 * caller is the full-payment success handler, and only when isFindCom is set.
	 */
	private void toPayComment() {
		Intent intent = new Intent(this, V12SysCashier.class);
		intent.putExtra("info", info);
		intent.putExtra("isFindCom", isFindCom);
		this.startActivityForResult(intent, 1);
	}

	/**
	 * 发送广播，通知页面刷新
	 */
	private void sendBroadcast() {
		// Picks a broadcast action from the isFrom tag, and an unmatched or null tag sends
		// nothing. The two "_desc" tags also post "updateOrder" on EventBus, and the goods detail
		// tag posts "updateShopOrder" as well.
		if ("isfrom_service".equals(isFrom)) {
			sendBroadcast(new Intent("reload_serviceOrder_info"));
		} else if ("isfrom_service_desc".equals(isFrom)) {
			sendBroadcast(new Intent("reload_serviceOrder_desc_info"));
			org.simple.eventbus.EventBus.getDefault().post("", "updateOrder");
		} else if ("isfrom_goods".equals(isFrom)) {
			sendBroadcast(new Intent("reload_goodsorder_info"));
		} else if ("isfrom_goods_desc".equals(isFrom)) {
			sendBroadcast(new Intent("reload_goodsorder_desc_info"));
			org.simple.eventbus.EventBus.getDefault().post("", "updateOrder");
			org.simple.eventbus.EventBus.getDefault().post("", "updateShopOrder");

		} else if ("isfrom_my_count".equals(isFrom)) {
			sendBroadcast(new Intent("reload_wallet_recharge"));
		}
	}

	/**
	 * Acts on the sum of both shares. A zero sum goes straight to V31UtopCashier for the full
	 * amount. A sum equal to orderTotalFree pays the whole order. A smaller sum pays part of it,
	 * then passes the rest to V31UtopCashier with the bean's pending amount taken from the
	 * response.
	 */
	@OnClick(R.id.submit_btn)
	public void submitPay(View view) {

		BigDecimal payTotalMoney = new BigDecimal(
				TextViewUtil.bigDecimalAdd(walletPayMoney, loanPayMoney));

		BigDecimal zeroBigDec = new BigDecimal(0);
		// Nothing was taken from either balance. Service orders forward info and isFrom, and only
		// the isFindCom branch adds the isFindCom extra. Goods orders forward orderInfo alone,
		// without isFrom.
		if (payTotalMoney.compareTo(zeroBigDec) == 0) {// 未使用零钱和信贷，直接进入收银台

			if (getIntent().hasExtra("info")) {
				// info is re-read from the Intent here, replacing the field before it is
				// forwarded.
				info = (ParseOrderBean) getIntent().getSerializableExtra("info");

				if (info.getPhaseOrderFee().contains(",")) {
					Intent intent = new Intent(context, V31UtopCashier.class);
					intent.putExtra("info", info);
					intent.putExtra("isFrom", isFrom);
					startActivity(intent);
					finish();
				} else if (isFindCom) {
					Intent intent = new Intent(context, V31UtopCashier.class);
					intent.putExtra("info", info);
					intent.putExtra("isFrom", isFrom);
					intent.putExtra("isFindCom", isFindCom);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(context, V31UtopCashier.class);
					intent.putExtra("info", info);
					intent.putExtra("isFrom", isFrom);
					startActivity(intent);
					finish();
				}
			} else {
				orderInfo = (ConfirmOrderBean) getIntent().getSerializableExtra(
						"orderInfo");
				Intent vIntent = new Intent(this, V31UtopCashier.class);
				vIntent.putExtra("orderInfo", orderInfo);
				startActivity(vIntent);
				finish();
			}

		} else {

			// The wallet and loan shares together cover the whole total, so no cashier follows.
			if (orderTotalFree.compareTo(payTotalMoney) == 0) {// 零钱和信贷足额支付

				// 支付密码
				String payPassString = edPswd.getText().toString().trim();
				// After trimming, the password must be 5 to 25 characters long; this check runs
				// before the bean guard, so a bad password is reported first.
				if (TextUtils.isEmpty(payPassString)
						|| payPassString.length() < 5
						|| payPassString.length() > 25) {
					Util.toastMessage(this, "请输入正确的支付密码");
					return;
				}

				if (info == null && orderInfo == null) {
					Toast.makeText(this, "请返回上一页面,并检查页面信息.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				Map<String, Object> bodyMap = new HashMap<String, Object>();

				String orderCodes = "";
				String amounts = "";
				// Order codes and amounts are chosen exactly as in gsyhPay's order branch.
				if (info != null && info.getPhaseOrderFee().contains(",")) {
					orderCodes = info != null ? info.getPhaseOrderCode()
							: orderInfo.getOrderCode();
					amounts = info != null ? info.getPhaseOrderFee() : String
							.valueOf(orderInfo.getTotalMoney());
				} else if (isFindCom) {
					orderCodes = info != null ? info.getFrOrderCode()
							: orderInfo.getOrderCode();
					amounts = info != null ? String.valueOf(info
							.getMakeUpFee()) : String.valueOf(orderInfo
							.getTotalMoney());
				} else {
					orderCodes = info != null ? info.getPhaseOrderCode()
							: orderInfo.getOrderCode();
					amounts = info != null ? info.getPhaseOrderFee() : String
							.valueOf(orderInfo.getTotalMoney());
				}

				// payWays and payMoneys are parallel comma lists, wallet first. E.g. wallet share
				// 60 and loan share 40 give "yue,zxd" and the two amounts joined by a comma. One
				// selected source gives a single entry, and no selected code leaves both empty.
				String payWays = "";
				String payMoneys = "";
				if (!walletPayWays.equals("") && !loanPayWays.equals("")) {
					payWays = walletPayWays + "," + loanPayWays;
					payMoneys = TextViewUtil.bigDecimalToString(walletPayMoney)
							+ ","
							+ TextViewUtil.bigDecimalToString(loanPayMoney);
				} else if (!walletPayWays.equals("") && loanPayWays.equals("")) {
					payWays = walletPayWays;
					payMoneys = TextViewUtil.bigDecimalToString(walletPayMoney);
				} else if (walletPayWays.equals("") && !loanPayWays.equals("")) {
					payWays = loanPayWays;
					payMoneys = TextViewUtil.bigDecimalToString(loanPayMoney);
				}

				amounts = info != null ? amounts : orderInfo.getAmounts();

				bodyMap.put("orderCodes", orderCodes);
				bodyMap.put("amounts", amounts);
				bodyMap.put("payWays", payWays);
				bodyMap.put("payMoneys", payMoneys);
				// Only an MD5 digest of the trimmed password is sent.
				bodyMap.put("payPassword",
						MD5Util.getMD5(payPassString));// 支付密码
				bodyMap.put("orderType",
						info != null ? ORDER_TYPE_SEVIECE : ORDER_TYPE_GOODS);
				HttpInterfaceImpl
						.getInstance()
						.checkOrder(this, bodyMap,
								new QTTRequestCallBack(context) {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										super.onSuccess(responseInfo);
										String messageString;
										try {
											messageString = new String(
													responseInfo.result);
											JSONObject jObject = new JSONObject(
													messageString);
											int resCode = jObject
													.getInt("resCode");

											// On 103101, isFindCom flows go on to V12SysCashier,
											// "updateOrder" is posted on EventBus, sendBroadcast
											// runs only for goods orders, and the screen finishes.
											// The other listed codes show dialogs with their own
											// strings, and unlisted codes show a toast. A parse
											// error here is only printed, with no toast.
											if (resCode == 103101) {

												if (isFindCom) {
													toPayComment();
												}

												org.simple.eventbus.EventBus.getDefault().post("",
														"updateOrder");
												if (orderInfo != null) {
													sendBroadcast();
												}
												finish();

											} else if (resCode == 103102) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.order_not_valid));
											} else if (resCode == 103103) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_ps_error_five));
											} else if (resCode == 103104) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_no_ps));
											} else if (resCode == 103105) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.order_not_valid));
											} else if (resCode == 103106) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_ps_freeze));
											} else if (resCode == 103107) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_ps_error));
											} else if (resCode == 103108) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.not_allowed_repeated_payment));
											} else if (resCode == 103109) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.payment_exception));
											} else if (resCode == 1031010) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_order_not_valid));
											} else {
												Util.toastMessage(
														V34UtopCombinedPay.this,
														getString(R.string.falier_str));
											}
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											Util.dismissDialog();
										}
									}

									@Override
									public void onFailure(
											HttpException error,
											String msg) {
										Util.dismissDialog();
										Util.toastMessage(
												V34UtopCombinedPay.this,
												getString(R.string.falier_str));
									}
								});
			} else if (orderTotalFree.compareTo(payTotalMoney) > 0) { // 部分支付，剩余金额转到收银台

				// 支付密码
				String payPassString = edPswd.getText().toString().trim();
				// Same password length rule as the full-payment branch.
				if (TextUtils.isEmpty(payPassString)
						|| payPassString.length() < 5
						|| payPassString.length() > 25) {
					Util.toastMessage(this, "请输入正确的支付密码");
					return;
				}

				if (info == null && orderInfo == null) {
					Toast.makeText(this, "请返回上一页面,并检查页面信息.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				Map<String, Object> bodyMap = new HashMap<String, Object>();

				String orderCodes = "";
				String amounts = "";
				if (info != null && info.getPhaseOrderFee().contains(",")) {
					orderCodes = info != null ? info.getPhaseOrderCode()
							: orderInfo.getOrderCode();
					amounts = info != null ? info.getPhaseOrderFee() : String
							.valueOf(orderInfo.getTotalMoney());
				} else if (isFindCom) {
					orderCodes = info != null ? info.getFrOrderCode()
							: orderInfo.getOrderCode();
					amounts = info != null ? String.valueOf(info
							.getMakeUpFee()) : String.valueOf(orderInfo
							.getTotalMoney());
				} else {
					orderCodes = info != null ? info.getPhaseOrderCode()
							: orderInfo.getOrderCode();
					amounts = info != null ? info.getPhaseOrderFee() : String
							.valueOf(orderInfo.getTotalMoney());
				}

				String payWays = "";
				String payMoneys = "";
				if (!walletPayWays.equals("") && !loanPayWays.equals("")) {
					payWays = walletPayWays + "," + loanPayWays;
					payMoneys = TextViewUtil.bigDecimalToString(walletPayMoney)
							+ ","
							+ TextViewUtil.bigDecimalToString(loanPayMoney);
				} else if (!walletPayWays.equals("") && loanPayWays.equals("")) {
					payWays = walletPayWays;
					payMoneys = TextViewUtil.bigDecimalToString(walletPayMoney);
				} else if (walletPayWays.equals("") && !loanPayWays.equals("")) {
					payWays = loanPayWays;
					payMoneys = TextViewUtil.bigDecimalToString(loanPayMoney);
				}

				// For goods orders the server receives orderInfo.getAmounts(), as in the other
				// branches.
				amounts = info != null ? amounts : orderInfo.getAmounts();

				bodyMap.put("orderCodes", orderCodes);
				bodyMap.put("amounts", amounts);
				bodyMap.put("payWays", payWays);
				bodyMap.put("payMoneys", payMoneys);
				bodyMap.put("payPassword",
						MD5Util.getMD5(payPassString));// 支付密码
				bodyMap.put("orderType",
						info != null ? ORDER_TYPE_SEVIECE : ORDER_TYPE_GOODS);
				HttpInterfaceImpl
						.getInstance()
						.checkOrder(this, bodyMap,
								new QTTRequestCallBack(context) {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										super.onSuccess(responseInfo);
										String messageString;
										try {
											messageString = new String(
													responseInfo.result);
											JSONObject jObject = new JSONObject(
													messageString);
											int resCode = jObject
													.getInt("resCode");
											// only a paid answer carries payMoney
											double payMoney = jObject
													.optDouble("payMoney");
											// On 103101 the bean takes payMoney from the response
											// as its new pending amount before it is handed to
											// V31UtopCashier. Service orders also post
											// "updateOrder", and goods orders call sendBroadcast.
											if (resCode == 103101) {
												if (getIntent().hasExtra("info")) {
													info = (ParseOrderBean) getIntent()
															.getSerializableExtra(
																	"info");

													// Both the comma-fee and the plain-fee cases store
													// payMoney with phase state 36, matching the
													// state-36 branch of initData.
													if (info.getPhaseOrderFee()
															.contains(",")) {
														info.setWaitePayment(payMoney);
														info.setPhaseOrderState(36);

														Intent intent = new Intent(
																context,
																V31UtopCashier.class);
														intent.putExtra(
																"info", info);
														intent.putExtra(
																"isFrom",
																isFrom);
														context.startActivity(intent);
														org.simple.eventbus.EventBus
																.getDefault()
																.post("",
																		"updateOrder");
													} else if (isFindCom) {

														// Both isFindCom sub-branches store payMoney as
														// getMkWaitePayment with make-up state 5, matching
														// the check in initData.
														if (info.getFrOrderCode() != null
																&& !info.getFrOrderCode()
																.equals("")
																&& info.getMakeUpState() == 5) {
															info.setMkWaitePayment(payMoney);
															info.setMakeUpState(5);
															Intent intent = new Intent(
																	context,
																	V31UtopCashier.class);
															intent.putExtra(
																	"info",
																	info);
															intent.putExtra(
																	"isFrom",
																	isFrom);
															intent.putExtra(
																	"isFindCom",
																	isFindCom);
															context.startActivity(intent);
															org.simple.eventbus.EventBus
																	.getDefault()
																	.post("",
																			"updateOrder");
														} else {
															info.setMkWaitePayment(payMoney);
															info.setMakeUpState(5);
															Intent intent = new Intent(
																	context,
																	V31UtopCashier.class);
															intent.putExtra(
																	"info",
																	info);
															intent.putExtra(
																	"isFrom",
																	isFrom);
															intent.putExtra(
																	"isFindCom",
																	isFindCom);
															context.startActivity(intent);
															org.simple.eventbus.EventBus
																	.getDefault()
																	.post("",
																			"updateOrder");
														}

													} else {
														info.setWaitePayment(payMoney);
														info.setPhaseOrderState(36);

														Intent intent = new Intent(
																context,
																V31UtopCashier.class);
														intent.putExtra(
																"info", info);
														intent.putExtra(
																"isFrom",
																isFrom);
														context.startActivity(intent);
														org.simple.eventbus.EventBus
																.getDefault()
																.post("",
																		"updateOrder");
													}
												} else {

													// Goods order: orderInfo is re-read from the Intent,
													// attached to the cashier Intent, and given payMoney
													// as its pending amount.
													Intent intent = new Intent(
															context,
															V31UtopCashier.class);

													orderInfo = (ConfirmOrderBean) getIntent()
															.getSerializableExtra(
																	"orderInfo");
													intent.putExtra(
															"orderInfo",
															orderInfo);

													intent.putExtra("isFrom",
															isFrom);

													orderInfo.setWaitePayment(payMoney);

													context.startActivity(intent);
													sendBroadcast();

												}
												// The screen finishes after every 103101 answer,
												// whichever order kind was paid.
												finish();
											} else if (resCode == 103102) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.order_not_valid));
											} else if (resCode == 103103) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_ps_error_five));
											} else if (resCode == 103104) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_no_ps));
											} else if (resCode == 103105) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.order_not_valid));
											} else if (resCode == 103106) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_ps_freeze));
											} else if (resCode == 103107) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_ps_error));
											} else if (resCode == 103108) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.not_allowed_repeated_payment));
											} else if (resCode == 103109) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.payment_exception));
											} else if (resCode == 1031010) {
												new BELVARODialog(
														V34UtopCombinedPay.this)
														.ShowMessageDialog(
																R.layout.layout_message_dialog,
																getStringsValue(R.string.pay_order_not_valid));
											} else {
												Util.toastMessage(
														V34UtopCombinedPay.this,
														getString(R.string.falier_str));
											}
										} catch (Exception e) {
											// Unlike the full-payment handler, a parse error here
											// also shows the failure toast.
											e.printStackTrace();
											Util.toastMessage(
													V34UtopCombinedPay.this,
													getString(R.string.falier_str));
										} finally {
											Util.dismissDialog();
										}
									}

									@Override
									public void onFailure(
											HttpException error,
											String msg) {
										Util.dismissDialog();
										Util.toastMessage(
												V34UtopCombinedPay.this,
												getString(R.string.falier_str));
									}
								});
			}

		}
	}

	/**
	 * Shows the wallet-balance notice with two labelled buttons; insufLoanListener is passed first
	 * and walletListener, which opens the recharge screen, second.
	 */
	@OnClick(R.id.wallet_iv)
	public void walletImageClick(View view) {

		new BELVARODialog(context)
				.ShowWalletDialog(R.layout.layout_dialog1, "",
						context.getString(R.string.insufficient_wallet),
						"知道了", "去充值", insufLoanListener, walletListener);

	}

	/**
	 * Shows the loan-balance notice with a single button wired to the no-op listener.
	 */
	@OnClick(R.id.loan_iv)
	public void loanImageClick(View view) {

		new BELVARODialog(context).ShowDialogNoNegativeButton(
				R.layout.layout_dialog4, "",
				context.getString(R.string.insufficient_loan),
				insufLoanListener);
	}

	/**
	 * Does nothing, so pressing its button has no effect beyond what the dialog itself does; the
	 * wallet and loan notices both use it.
	 */
	private BELVARODialog.OnClickListener insufLoanListener = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String strText) {

		}
	};

	/**
	 * Runs after the loan already covers the order: it unchecks the wallet switch and clears
	 * walletPayWays so submitPay does not send "yue"; walletSelect has already zeroed
	 * walletPayMoney.
	 */
	private BELVARODialog.OnClickListener walleOrdertListener = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String strText) {
			walletTogBtn.setChecked(false);
			walletPayWays = "";

		}
	};

	/**
	 * Runs after the wallet already covers the order and unchecks the loan switch; loanSelect has
	 * already zeroed loanPayMoney.
	 */
	private BELVARODialog.OnClickListener loanOrderListener = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String strText) {
			loanTogBtn.setChecked(false);

		}
	};

	/**
	 * Opens V31UtopMyMoneyCount tagged "isfrom_my_count", the tag that sendBroadcast maps to the
	 * wallet recharge refresh.
	 */
	private BELVARODialog.OnClickListener walletListener = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String strText) {
			Intent intent = new Intent();
			intent.putExtra("isFrom", "isfrom_my_count");
			intent.setClass(context, V31UtopMyMoneyCount.class);
			startActivity(intent);
		}
	};

}
