/*
 * Inflates the given layout as a full-width, focusable popup and passes clicks on its take-photo,
 * pick-photo and cancel buttons to the caller's single listener. The listener must tell the
 * buttons apart by view id. The popup does not dismiss itself on these clicks.
 */
package com.belvaro.utop.activity.circlemenu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvaro.utop.activity.R;

/**
 * 选图弹窗：layoutID 的布局里拍照、相册、取消三个按钮交给 itemsOnClick
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(int layoutID, Activity context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(layoutID, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		// A transparent background (color 0) together with setOutsideTouchable lets a touch
		// outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
