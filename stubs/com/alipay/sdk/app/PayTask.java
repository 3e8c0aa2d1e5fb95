// Stands in for Alipay's PayTask: no Alipay client or service is reachable, so every payment comes back cancelled (resultStatus 6001), unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static final String CANCELLED = "6001";
	private static final String MEMO = "用户取消";

	public PayTask(Activity activity) {
	}

	/** Returns "resultStatus={6001};memo={用户取消};result={}". */
	public String pay(String orderInfo) {
		return "resultStatus={" + CANCELLED + "};memo={" + MEMO + "};result={}";
	}

	/** Returns resultStatus 6001, memo 用户取消 and an empty result. */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", CANCELLED);
		result.put("memo", MEMO);
		result.put("result", "");
		return result;
	}
}
