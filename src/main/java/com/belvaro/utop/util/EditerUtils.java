/*
 * isChinese checks a character's Unicode block. setPricePoint attaches a watcher that rewrites the
 * box's text after each edit and moves the cursor to the end.
 */
package com.belvaro.utop.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框小工具：判断汉字；金额输入框最多两位小数。
 */
public class EditerUtils {

	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// Only these three blocks count, so characters from the later CJK extension blocks give
		// false.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
	}

	/**
	 * 小数点后多于两位时截掉，以"."开头时补成"0."，"0"后面只能跟"."。
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				String fixed = str;
				int point = fixed.indexOf(".");
				// Example: "1.234" becomes "1.23", ".56" becomes "0.56" and "05" becomes "5". A
				// lone "0" stays.
				if (point >= 0 && fixed.length() - 1 - point > 2) {
					fixed = fixed.substring(0, point + 3);
				}
				if (fixed.startsWith(".")) {
					fixed = "0" + fixed;
				}
				if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
					fixed = fixed.substring(1);
				}
				// setText runs this watcher again; on that second pass fixed equals str, so the
				// recursion stops.
				if (!fixed.equals(str)) {
					editText.setText(fixed);
					editText.setSelection(fixed.length());
				}
			}
		});
	}
}
