package com.belvaro.waterfall.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that is taller than the view scrolls upwards by itself, one pixel a tick, and starts over
 * from the top once its last line has come into view.
 */
public class VerticalMarqueeTextView extends TextView implements Runnable {

	private static final int TICK = 50;

	public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		restart();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		restart();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restart();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	private void restart() {
		removeCallbacks(this);
		scrollTo(0, 0);
		postDelayed(this, TICK);
	}

	/** One scroll step; stops while the text fits. */
	@Override
	public void run() {
		Layout layout = getLayout();
		int range = layout == null ? 0
				: layout.getHeight() - (getHeight() - getTotalPaddingTop() - getTotalPaddingBottom());
		if (range <= 0 || getHeight() == 0) {
			return;
		}
		scrollTo(0, getScrollY() >= range ? 0 : getScrollY() + 1);
		postDelayed(this, TICK);
	}
}
