// Stands in for Alipay's PayTask: no Alipay client or service is reachable, so every payment comes back cancelled (resultStatus 6001), unpaid, unless a test's own call asks for paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static final String CANCELLED = "6001";
	private static final String MEMO = "用户取消";
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** For a test's own call only: payments answer paid (9000) while this is true. */
	public static void answerPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** Returns "resultStatus={6001};memo={用户取消};result={}" (9000 and the order when a test asked for paid). */
	public String pay(String orderInfo) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={" + CANCELLED + "};memo={" + MEMO + "};result={}";
	}

	/** Returns resultStatus 6001, memo 用户取消 and an empty result (9000 and the order when a test asked for paid). */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", paid ? "9000" : CANCELLED);
		result.put("memo", paid ? "" : MEMO);
		result.put("result", paid ? orderInfo : "");
		return result;
	}
}
