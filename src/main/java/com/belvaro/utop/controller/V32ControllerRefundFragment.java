/*
 * Refund list rows reuse ControllerRefundActivity unchanged; this subclass only passes context and
 * layout through.
 */
package com.belvaro.utop.controller;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 退款列表行的操作按钮，同 ControllerRefundActivity
 */
public class V32ControllerRefundFragment extends ControllerRefundActivity {

	public V32ControllerRefundFragment(Context context, LinearLayout layout) {
		super(context, layout);
	}
}
