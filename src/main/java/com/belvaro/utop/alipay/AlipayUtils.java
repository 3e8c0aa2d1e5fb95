/*
 * Builds the Alipay order string as quoted key="value" pairs joined by "&". Each public overload
 * picks the trade number, title and amount for one kind of order and funnels into the private
 * builder. sign gives the RSA signature of that string using the key from resources, and
 * getSignType gives the matching sign_type pair.
 */
package com.belvaro.utop.alipay;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.model.ConfirmOrderBean;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.util.ProjectConfig;
import com.ralneren.alipay.SignUtils;

/**
 * 支付宝订单信息和签名，格式同 PayActivity.getOrderInfo
 */
public class AlipayUtils {

	// 钱包充值
	public static String getWalletRechargeInfo(String money) {
		// The trade number is "CZ" followed by the current milliseconds, so each recharge gets a
		// fresh number.
		return getOrderInfo("CZ" + System.currentTimeMillis(), "钱包充值", money);
	}

	// 服务订单
	public static String getOrderInfo(ParseOrderBean info) {
		// When the phase order is in state 36, the remaining waitePayment is charged; otherwise
		// the full phaseOrderFee string is charged.
		String fee = info.getPhaseOrderState() == 36 ? String.valueOf(info.getWaitePayment()) : info.getPhaseOrderFee();
		return getOrderInfo(info.getPhaseOrderCode(), info.getPhaseOrderName(), fee);
	}

	// 投诉订单
	public static String getOrderInfo(ParseOrderBean info, boolean isFindCom) {
		// A make-up order exists only when frOrderCode is non-null and non-empty. Its code then
		// replaces the phase order code as the trade number.
		boolean hasFr = info.getFrOrderCode() != null && !info.getFrOrderCode().equals("");
		// mkWaitePayment is charged only when a make-up order exists and makeUpState is 5; every
		// other case charges makeUpFee.
		double fee = hasFr && info.getMakeUpState() == 5 ? info.getMkWaitePayment() : info.getMakeUpFee();
		return getOrderInfo(hasFr ? info.getFrOrderCode() : info.getPhaseOrderCode(), info.getPhaseOrderName(), String.valueOf(fee));
	}

	// 商城订单
	public static String getOrderInfo(ConfirmOrderBean info) {
		// State 10 charges the remaining waitePayment; any other state charges totalMoney.
		double fee = info.getOrderState() == 10 ? info.getWaitePayment() : info.getTotalMoney();
		return getOrderInfo(info.getOrderCode(), "商城订单", String.valueOf(fee));
	}

	/**
	 * Values are inserted between quotes as given, and subject fills both subject and body. The
	 * keys always follow this fixed order, and that exact text is what sign receives.
	 */
	private static String getOrderInfo(String tradeNo, String subject, String totalFee) {
		UILApplication app = UILApplication.getInstance();
		String orderInfo = "partner=\"" + app.getString(R.string.alipay_partner) + "\"";
		orderInfo += "&seller_id=\"" + app.getString(R.string.alipay_seller) + "\"";
		orderInfo += "&out_trade_no=\"" + tradeNo + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + subject + "\"";
		orderInfo += "&total_fee=\"" + totalFee + "\"";
		orderInfo += "&notify_url=\"" + ProjectConfig.getInstence().getNotifyurl() + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	// 对订单做RSA签名
	public static String sign(String content) {
		return SignUtils.sign(content, UILApplication.getInstance().getString(R.string.private_key), false);
	}

	/**
	 * Returned in the same quoted key="value" form as the order string.
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
