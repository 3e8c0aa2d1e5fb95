/*
 * Gives Fragment-hosted order rows the same buttons as ControllerOrderActivity. The Fragment
 * argument is accepted but not stored, so only the context and layout matter.
 */
package com.belvaro.utop.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

/**
 * 旧订单列表（Fragment 内）行的操作按钮，同 ControllerOrderActivity
 */
public class ControllerOrderFragment extends ControllerOrderActivity {

	public ControllerOrderFragment(Context context, Fragment fragment, LinearLayout layout) {
		super(context, layout);
	}
}
