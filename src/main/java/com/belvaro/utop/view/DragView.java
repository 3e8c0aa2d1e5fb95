package com.belvaro.utop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating button that the finger can drag anywhere inside its parent. A touch that moves less
 * than the touch slop stays an ordinary click.
 */
public class DragView extends ImageView {

	private final int touchSlop;
	private float downX, downY, startX, startY;
	private boolean dragging;

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = getTranslationX();
			startY = getTranslationY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			if (!dragging && Math.hypot(dx, dy) > touchSlop) {
				// From here on the gesture is a drag: the click and the pressed state are dropped.
				dragging = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (dragging) {
				View parent = (View) getParent();
				setTranslationX(Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), startX + dx)));
				setTranslationY(Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), startY + dy)));
			}
			break;
		}
		return dragging || super.onTouchEvent(event);
	}
}
