/*
 * A HorizontalScrollView subclass that adds no behaviour; its two-argument constructor lets
 * layouts inflate it.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的图片条
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
