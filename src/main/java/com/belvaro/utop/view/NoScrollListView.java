/*
 * Adds nothing to WrapListView, whose measuring already gives the height of all rows.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动、按全部行撑高的 ListView(同 WrapListView)，用在 ScrollView 里。
 */
public class NoScrollListView extends WrapListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
