package com.belvaro.utop.util;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money texts (BigDecimal, two decimals, half up), counts in 万, and small text view settings.
 */
public class TextViewUtil {

	private static final int MAX_LINES = 2;

	public static String bigDecimalAdd(BigDecimal a, BigDecimal b) {
		return bigDecimalToString(a.add(b));
	}

	public static String bigDecimalsub(BigDecimal a, BigDecimal b) {
		return bigDecimalToString(a.subtract(b));
	}

	public static String bigDecimalMultiply(BigDecimal a, BigDecimal b) {
		return bigDecimalToString(a.multiply(b));
	}

	public static String bigDecimalToString(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String doubletobigDecimal(double value) {
		return bigDecimalToString(BigDecimal.valueOf(value));
	}

	public static String stringToBigDecimal(String value) {
		return bigDecimalToString(new BigDecimal(value));
	}

	/** 12345 gives "1.2万"; below 10000 the plain number. */
	public static String changeNumToWan(int count) {
		return NumberUnits.numberFormat(count);
	}

	/** At most two lines, cut with "…". */
	public static void TextViewLines(TextView textView) {
		textView.setMaxLines(MAX_LINES);
		textView.setEllipsize(TextUtils.TruncateAt.END);
	}

	/** Puts the cursor after the text. */
	public static void setSelection(EditText editText) {
		editText.setSelection(editText.getText().length());
	}
}
