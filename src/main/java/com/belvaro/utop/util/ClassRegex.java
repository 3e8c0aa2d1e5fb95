package com.belvaro.utop.util;

import com.ralneren.util.StringUtil;

/**
 * Input checks by pattern; the phone check is StringUtil.isPhone.
 */
public class ClassRegex extends StringUtil {

	/** 11 digits starting with 1. */
	public static boolean getPatternCheckPhoneNum(String text) {
		return isPhone(text);
	}

	/** Only letters and digits, at least one. */
	public static boolean getPatternLettersAndNumbers(String text) {
		return text.matches("[A-Za-z0-9]+");
	}

	/** The text without punctuation, symbols and white space. */
	public static String getPatternSpecialChar(String text) {
		return text.replaceAll("[\\p{P}\\p{S}\\s]", "");
	}

	/** Only digits, at least one. */
	public static boolean isNumeric(String text) {
		return text.matches("[0-9]+");
	}
}
