/*
 * A ViewPager with no added behaviour, plus the nested ViewSwitchListener callback type taking the
 * shown view and its position; this class never calls it.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向翻页的视图；FlowIndicator 通过 ViewSwitchListener 得知换页。
 */
public class ViewFlow extends ViewPager {

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
