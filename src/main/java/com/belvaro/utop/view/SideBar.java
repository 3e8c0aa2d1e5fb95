/*
 * A vertical letter index whose letters keep insertion order, each drawn in an equal slice of the
 * height. A touch is mapped to a slice: entering a new slice highlights it in red, tells the
 * listener and shows the letter on the optional textView, while lifting or cancelling clears the
 * highlight and hides that view.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utop.util.DrawInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表右侧的字母索引条：字母由 addLetter 逐个加入（重复的忽略），按住滑动时把所指字母
 * 显示在 textView 上并通知监听者
 */
public class SideBar extends View {

	private List<String> letters = new ArrayList<String>();
	/**
	 * Index of the highlighted letter, or -1 when none is.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView textView;
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void addLetter(String letter) {
		if (!letters.contains(letter)) {
			letters.add(letter);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		// Integer division, e.g. a height of 500 with 26 letters gives 19px slots and leaves 6px
		// unused at the bottom.
		int slot = getHeight() / letters.size();
		paint.setTextSize(DrawInfo.dip2px(12));
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			String s = letters.get(i);
			// Each letter is centred horizontally with its baseline at the bottom of its slot.
			canvas.drawText(s, (getWidth() - paint.measureText(s)) / 2, slot * i + slot, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty()) {
			return false;
		}
		// E.g. y 250 on a height of 500 with 26 letters gives index 13; a finger dragged above or
		// below the view gives an out-of-range index, which is ignored below.
		int index = (int) (event.getY() / getHeight() * letters.size());
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < letters.size()) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(letters.get(index));
			}
			if (textView != null) {
				textView.setText(letters.get(index));
				textView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Claiming the event keeps the rest of the gesture coming to this view after the down.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
