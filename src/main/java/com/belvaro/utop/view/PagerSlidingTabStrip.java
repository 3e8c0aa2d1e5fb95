/*
 * Builds one equal-width TextView tab for each adapter page inside a horizontal LinearLayout and
 * draws a moving underline beneath them. setViewPager needs a pager that already has its adapter:
 * it registers a page listener that records the scroll position and offset, redraws, and forwards
 * every event to the listener set through setOnPageChangeListener. The style setters restyle every
 * tab that exists, so they work before or after setViewPager. onDraw moves the underline from the
 * current tab toward the next one in proportion to the offset.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.util.DipAndPx;

/**
 * Tab row over a ViewPager: one title a page (the adapter's getPageTitle), sharing the width. A
 * line in the text colour under the current tab follows the pager as it scrolls; tapping a tab
 * shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * Page index and fraction scrolled toward the next page, both written by the pager listener
	 * and read in onDraw.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private int tabPadding;
	private int textColor = Color.DKGRAY;
	private int textSize;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to the strip's width so the weighted tabs share all of it.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A ViewGroup skips its own onDraw by default; without this call the underline would never
		// be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = DipAndPx.dip2px(context, 2);
		tabPadding = DipAndPx.dip2px(context, 12);
		// The default of 14sp is converted to pixels because updateTabStyles applies textSize in
		// pixels.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				invalidate();
				// The delegate is read when each event arrives, so it may be set before or after
				// setViewPager.
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Clears earlier tabs so that a repeated call rebuilds the row for the current adapter.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pager is read through the field when the tab is clicked; position is the
					// loop index captured for this tab.
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share, e.g. three tabs in 300px get
			// 100px each.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Places the underline under the pager's current page before any scroll callback has
		// arrived.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(textColor);
			// textSize is held in pixels, hence the pixel unit here.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Before setViewPager there are no tabs, so nothing is drawn.
		if (currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Interpolates both edges, e.g. tab 0 spanning 0–100 and tab 1 spanning 100–200 at offset
		// 0.25 gives an underline from 25 to 125.
		if (currentPositionOffset > 0f && currentPosition + 1 < tabsContainer.getChildCount()) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		indicatorPaint.setColor(textColor);
		// The underline is indicatorHeight pixels tall along the bottom edge, in the current text
		// colour.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
