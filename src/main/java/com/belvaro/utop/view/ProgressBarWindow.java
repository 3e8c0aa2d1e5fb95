/*
 * Popup that shows a message. It inflates the given layout, writes the message into its txt_p
 * TextView, and configures a full-width, content-height, focusable window over a translucent dark
 * background.
 */
package com.belvaro.utop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;

public class ProgressBarWindow extends PopupWindow {

	private View mMenuView;
	public TextView txt_p;

	public ProgressBarWindow(int resource, Activity context, String message,
			View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(resource, null);
		txt_p = (TextView) mMenuView.findViewById(R.id.txt_p);
		txt_p.setText(message);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input, including back, away from the activity while it
		// is shown.
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setAnimationStyle(R.anim.pop_up);
		// Alpha 0xb0 is 176 of 255, about 69% opaque black.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}
}
