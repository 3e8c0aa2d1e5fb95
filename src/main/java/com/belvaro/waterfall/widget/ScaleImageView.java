package com.belvaro.waterfall.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Waterfall cell image. It takes the width its column gives it; its height is the one set with
 * setImageHeight (pixels), or else follows the picture's proportions.
 */
public class ScaleImageView extends ImageView {

	private int imageHeight;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		Drawable drawable = getDrawable();
		if (imageHeight > 0) {
			setMeasuredDimension(width, imageHeight);
		} else if (drawable != null && drawable.getIntrinsicWidth() > 0) {
			setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
		}
	}
}
