/*
 * Wraps any text in a new Spannable so callers can attach spans, with null read as empty text.
 */
package com.belvaro.utop.util;

import android.content.Context;
import android.text.Spannable;

/**
 * 表情文字：把文字变成可加样式的 Spannable。项目里没有表情图，文字原样保留。
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
	}
}
