/*
 * Shows the layout named in @ContentView, applied by ViewUtils.inject in onCreate; no other
 * behavior is defined here.
 */
package com.belvaro.utop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 评价
 * 
 * @ClassName: V12UtopEvaluation
 * 
 */
@ContentView(R.layout.utop_feedpublish)
public class V12UtopEvaluation extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// 解析页面控件
	}
}
