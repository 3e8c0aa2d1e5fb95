// Stands in for UnionPay's UPPayAssistEx: no UnionPay payment plugin is installed here, so startPay opens nothing, sends no pay_result back, and nothing is paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

	public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
	}
}
