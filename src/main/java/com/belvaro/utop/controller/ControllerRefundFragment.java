/*
 * Stores a context, layout, V12Refund and CallBack through chained builders, but update only
 * empties the layout; none of the stored fields is read after that.
 */
package com.belvaro.utop.controller;

import android.content.Context;
import android.widget.LinearLayout;

import com.belvaro.utop.model.V12Refund;

/**
 * 旧退款列表行的操作区。V12Refund 不带退款编号和状态码，没有可做的操作，update 只清空该行
 */
public class ControllerRefundFragment {

	private Context context;
	private LinearLayout layout;
	private V12Refund info;
	private CallBack callBack;

	public ControllerRefundFragment(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
	}

	public ControllerRefundFragment buildRefundInfo(V12Refund info) {
		this.info = info;
		return this;
	}

	public ControllerRefundFragment buildCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	public void update() {
		// Any views the row held are removed and nothing is added.
		layout.removeAllViews();
	}

	public interface CallBack {
		public void refresh();
	}
}
