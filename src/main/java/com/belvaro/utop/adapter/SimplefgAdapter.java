/*
 * Shows each option's valueString in a centered TextView built in code, not inflated, and reuses
 * recycled TextViews.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.SimpleObject;

import java.util.List;

/**
 * 设计师擅长风格/空间的名称格子：每格显示一项的 valueString。
 */
public class SimplefgAdapter extends QTTBaseAdapter<SimpleObject> {

	public SimplefgAdapter(Context context, List<SimpleObject> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			// setPadding takes pixels, so this gives 10 pixels above and below at any screen
			// density.
			textView.setPadding(0, 10, 0, 10);
			textView.setTextColor(context.getResources().getColor(R.color.content_normal));
		}
		// The text is set on every bind, so a recycled cell always shows its current item.
		textView.setText(getItem(position).getValueString());
		return textView;
	}
}
