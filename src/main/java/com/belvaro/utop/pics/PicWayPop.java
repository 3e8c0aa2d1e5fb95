/*
 * Builds a bottom sheet of three text rows stacked on a light-grey layout, each row sending its
 * clicks to the popup itself. The one-pixel top margin on each row lets the grey background show
 * through as a separator line. onClick first records in picked whether the camera or the gallery
 * row was tapped, then closes the popup, then calls the matching callback. PicWayPopByDismiss
 * reads picked from its dismiss listener.
 */
package com.belvaro.utop.pics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.util.DipAndPx;

/**
 * Bottom popup that asks where a picture comes from: the camera (CallBack.takePic) or the gallery
 * (CallBack.findPic). "取消" only closes it.
 */
public class PicWayPop extends PopupWindow implements View.OnClickListener {

	public interface CallBack {
		void takePic();

		void findPic();
	}

	private final CallBack callBack;
	/**
	 * Kept only so onClick can tell the rows apart by reference; the cancel row is not kept and
	 * falls through both checks.
	 */
	private final TextView takeView, findView;
	/** Set when the camera or the gallery was chosen, before the popup closes. */
	protected boolean picked;

	public PicWayPop(Context context, CallBack callBack) {
		super(context);
		this.callBack = callBack;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.LTGRAY);
		takeView = addItem(layout, "拍照");
		findView = addItem(layout, "从相册选择");
		addItem(layout, "取消");
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With a background drawable set, this lets a touch outside the popup close it, which
		// leaves picked false.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
	}

	private TextView addItem(LinearLayout layout, String text) {
		Context context = layout.getContext();
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		item.setTextColor(Color.BLACK);
		item.setGravity(Gravity.CENTER);
		item.setBackgroundColor(Color.WHITE);
		// The 14 dp padding becomes whole pixels, e.g. 28 px at density 2.0.
		int padding = DipAndPx.dip2px(context, 14);
		item.setPadding(0, padding, 0, padding);
		item.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = 1;
		layout.addView(item, params);
		return item;
	}

	@Override
	public void onClick(View v) {
		// Must come before dismiss, because PopupWindow.dismiss calls the dismiss listener right
		// away and that listener reads picked.
		picked = v == takeView || v == findView;
		dismiss();
		if (v == takeView) {
			callBack.takePic();
		} else if (v == findView) {
			callBack.findPic();
		}
	}
}
