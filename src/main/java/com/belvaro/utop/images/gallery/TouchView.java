/*
 * An ImageView that the user moves with one finger and resizes with two, by changing its own
 * layout bounds rather than an image matrix. onTouchEvent keeps state across events: mode picks
 * drag, zoom or nothing, start_x/start_y hold where the finger grabbed the view, stop_x/stop_y
 * hold the last raw finger position, and beforeLenght holds the finger spacing of the last zoom
 * step. Any lift other than a tap pulls the view back inside screenW by screenH and slides it
 * there over 500 ms.
 */
package com.belvaro.utop.images.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 
 * @ClassName: TouchView
 * @Description: 自定义控件
 * 
 */
@SuppressLint("ViewConstructor")
public class TouchView extends ImageView {
	/** 图片接触点 **/
	private int start_x;
	private int start_y;
	private int stop_x;
	/**
	 * Last raw screen position of the finger; each drag step lays the view out from it and then
	 * overwrites it.
	 */
	private int stop_y;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * DRAG on the first finger, ZOOM when a second finger lands at least 10 px away, NONE when any
	 * extra finger lifts or a non-tap gesture ends.
	 */
	private int mode = NONE;

	/**
	 * Spacing at the last applied zoom step; it only changes when a step fires, so a slow pinch
	 * builds up until the change passes 5 px.
	 */
	private float beforeLenght;
	private float afterLenght;

	/** 图片滑动的动画 **/
	private TranslateAnimation trans;

	/** 方法 放大 缩小 **/
	static final int BIGGER = 3;
	static final int SMALLER = 4;
	/**
	 * Fraction of the current width and height moved per edge on each zoom step.
	 */
	private float scale = 0.04f;

	/** onTouchEvent 的返回值 **/
	boolean flag = true;
	/**
	 * Set by any ACTION_MOVE after the first finger lands, which stops the lift from counting as a
	 * tap.
	 */
	boolean flag_move = false;
	//屏幕的宽，高 
	private int screenW;
	private int screenH;

	/**
	 * The screen size kept here is the area the view is snapped back into after a gesture.
	 */
	public TouchView(Context context,int _screenW,int _screenH) {
		super(context);
		this.setPadding(0, 0, 0, 0);
		screenW = _screenW;
		screenH = _screenH;
	}

	/**
	 * Straight-line distance between pointer 0 and pointer 1; the event must carry at least two
	 * pointers.
	 */
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			flag = true;
			flag_move = false;
			stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
			/** 获取图片的接触点X轴位置 **/
			start_x = (int) event.getX();
			// Offset from the view's top taken from the raw Y, so it lines up with stop_y when the
			// view is placed during a drag.
			start_y = stop_y - this.getTop();
			if (event.getPointerCount() == 2)
				beforeLenght = spacing(event);/** 两个接触点之间的距离 **/
		
			break;
		case MotionEvent.ACTION_MOVE:
			flag_move = true;
			if (mode == DRAG) {
				/** 获取图片的移动XY轴的位置 **/
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				// Moves only when the new left and top differ from the current ones by under 88
				// and 85 px, so a large jump is skipped; the view is placed from the previous
				// finger position, then the current one is saved for the next step.
				if (Math.abs(stop_x - start_x - this.getLeft()) < 88
						&& Math.abs(stop_y - start_y - this.getTop()) < 85
						) {
					/** 图片移动的位置 **/
					setPosition(stop_x - start_x, stop_y - start_y, stop_x
							+ this.getWidth() - start_x, stop_y - start_y
							+ this.getHeight());
					stop_x = x;
					stop_y = y;
				}

			} else if (mode == ZOOM) {
				// Fingers closer than 10 px are ignored, as in ACTION_POINTER_DOWN.
				if (spacing(event) > 10f) {
					afterLenght = spacing(event);
					float gapLenght = afterLenght - beforeLenght;
					// Each step changes width and height by 8%, 4% per edge: a 1000 px wide view
					// becomes 1080 px on a spread or 920 px on a pinch.
					if (gapLenght != 0 && Math.abs(gapLenght) > 5f) {
						if (gapLenght > 0) {
							this.setScale(scale, BIGGER);
						} else {
							this.setScale(scale, SMALLER);
						}
						beforeLenght = afterLenght;
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// With zoom and drag both stopped, the remaining finger does nothing until the next
			// ACTION_DOWN.
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (spacing(event) > 10f) {
				mode = ZOOM;
				beforeLenght = spacing(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Under 6 px of horizontal travel with no ACTION_MOVE counts as a tap: no snapping,
			// the click listener is called, and false is returned.
			int scaleElastic = (int) event.getX();
			/** 当接触点很短时不移动图片 **/
			if (Math.abs(start_x - scaleElastic) < 6&&flag_move ==false) {
				flag = false;
				performClick();
			} else {
				flag = true;
				int disX = 0, disY = 0;
                //上下边
				if (this.getHeight() <= screenH || this.getTop() < 0) {
					if (this.getTop() < 0) {
						int oldTop = this.getTop();
						this.layout(this.getLeft(), 0, this.getRight(), 0 + this.getHeight());
						disY = oldTop - this.getTop();
					} else if (this.getBottom() > screenH) {
						// How far the bottom passed screenH: screenH 800, height 600, top 250
						// gives bottom 850, disY 50 and a new top of 200.
						disY = (this.getHeight() - screenH) + this.getTop();
						this.layout(this.getLeft(), screenH - this.getHeight(), this.getRight(), screenH);
					}
				}
               //左右边
				if (this.getWidth() <= screenW) {
					if (this.getLeft() < 0) {
						disX = this.getLeft();//移动方向
						this.layout(0, this.getTop(), 0 + this.getWidth() , this.getBottom());
					} else if (this.getRight() > screenW) {
						disX = (this.getWidth()-screenW) + this.getLeft();
						this.layout(screenW - this.getWidth(), this.getTop(), screenW, this.getBottom());
					}
				}
				//调整
				if (disX != 0 || disY != 0) {
                    // Going from the old offset to zero draws the view where it was and slides it
                    // to its new layout.
                    trans = new TranslateAnimation(disX, 0f, disY, 0f);
                    trans.setDuration(500);
                    this.startAnimation(trans);
                }
				mode = NONE;
			}
			break;
		}
		// ACTION_DOWN resets flag to true, so ACTION_DOWN and ACTION_MOVE return true; ACTION_UP
		// returns what it set.
		return flag;
	}

	/**
	 * 手势控制 缩放
	 * @param temp
	 * @param flag
	 */
	private void setScale(float temp, int flag) {
		// setFrame moves each edge by temp times the current size, so the view grows or shrinks
		// about its centre.
		if (flag == BIGGER) {
			this.setFrame(this.getLeft() - (int) (this.getWidth() * temp),
					this.getTop() - (int) (this.getHeight() * temp),
					this.getRight() + (int) (this.getWidth() * temp),
					this.getBottom() + (int) (this.getHeight() * temp));
		} else if (flag == SMALLER) {
			this.setFrame(this.getLeft() + (int) (this.getWidth() * temp),
					this.getTop() + (int) (this.getHeight() * temp),
					this.getRight() - (int) (this.getWidth() * temp),
					this.getBottom() - (int) (this.getHeight() * temp));
		}
	}
	//设置位置
	private void setPosition(int left, int top, int right, int bottom) {
		this.layout(left, top, right, bottom);
	}
}
