package com.belvaro.utop.util;

import android.content.res.Resources;

/**
 * Screen measures from the system display, usable before any screen exists.
 */
public class DrawInfo {

	/** dp to whole pixels at the screen density. */
	public static int dip2px(float dpValue) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Screen width in pixels. */
	public static int getWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
