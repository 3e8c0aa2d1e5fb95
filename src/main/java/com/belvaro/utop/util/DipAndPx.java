package com.belvaro.utop.util;

import android.content.Context;

public class DipAndPx {

	/** dp to whole pixels at the context's screen density. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
