// Stands in for Android-PullToRefresh's PullToRefreshBase: a frame around a scrolling view that turns a pull past either end into a refresh callback.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final int touchSlop;
	/** How far a finger must pull past the end before release starts a refresh. */
	private final int pullDistance;
	private OnRefreshListener2<T> listener;
	private float downY;
	/** 1 while pulling down from the top, -1 while pulling up from the bottom, else 0. */
	private int pulling;
	private boolean refreshing;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		this.refreshableView = refreshableView;
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Ends the refresh started by a pull: hides the loading row and lets the next pull through. */
	public void onRefreshComplete() {
		refreshing = false;
		showLoading(true, false);
		showLoading(false, false);
	}

	/** Shows or hides the loading row at the top (fromStart) or bottom end. */
	protected abstract void showLoading(boolean fromStart, boolean show);

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			pulling = pullDirection(ev.getY() - downY);
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == 0) {
				pulling = pullDirection(ev.getY() - downY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling != 0 && Math.abs(ev.getY() - downY) >= pullDistance) {
				refresh(pulling > 0);
			}
			pulling = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = 0;
			break;
		}
		return true;
	}

	private int pullDirection(float dy) {
		if (refreshing || listener == null || Math.abs(dy) < touchSlop) {
			return 0;
		}
		if (dy > 0 && !refreshableView.canScrollVertically(-1)) {
			return 1;
		}
		if (dy < 0 && !refreshableView.canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	private void refresh(boolean fromStart) {
		refreshing = true;
		showLoading(fromStart, true);
		if (fromStart) {
			listener.onPullDownToRefresh(this);
		} else {
			listener.onPullUpToRefresh(this);
		}
	}
}
