package com.belvaro.utop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.belvaro.utop.util.DipAndPx;

/**
 * Tab button with a red dot at the upper right of its icon, telling of something new.
 */
public class MsgRadioBtn extends RadioButton {

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dotRadius;
	private boolean showDot;

	public MsgRadioBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(Color.RED);
		dotRadius = DipAndPx.dip2px(context, 4);
	}

	/**
	 * 1 shows the dot, any other value hides it.
	 */
	public void setVisibility2(int visibility) {
		showDot = visibility == 1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showDot) {
			canvas.drawCircle(getWidth() / 2f + dotRadius * 3, dotRadius * 2, dotRadius, dotPaint);
		}
	}
}
