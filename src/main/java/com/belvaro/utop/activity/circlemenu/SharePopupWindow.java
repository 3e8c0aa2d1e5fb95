/*
 * Inflates the given layout as a full-width, focusable popup with four share buttons. It wraps the
 * caller's listener so that each click first dismisses the popup and then passes the clicked view
 * on. The caller tells the buttons apart by view id.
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
 * 分享弹窗：layoutID 的布局里四个分享按钮(微信、朋友圈、微博、QQ空间)交给 itemsOnClick，点击后关闭
 */
public class SharePopupWindow extends PopupWindow {

	public SharePopupWindow(int layoutID, Activity context, final View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(layoutID, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Dismissing before forwarding closes the popup even when the caller's handler opens
		// another screen.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				itemsOnClick.onClick(v);
			}
		};
		View view = getContentView();
		view.findViewById(R.id.imgView_weixin).setOnClickListener(listener);
		view.findViewById(R.id.imgView_weixinFriend).setOnClickListener(listener);
		view.findViewById(R.id.imgView_weibo).setOnClickListener(listener);
		view.findViewById(R.id.imgView_kongjian).setOnClickListener(listener);
		// A transparent background with setOutsideTouchable lets a touch outside the popup close
		// it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
