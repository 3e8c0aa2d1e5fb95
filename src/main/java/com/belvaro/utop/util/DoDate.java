package com.belvaro.utop.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Local date texts.
 */
public class DoDate {

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getLocalTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 月日时分, e.g. "03月08日 14:05". */
	public static String getFormatDateYRHM(Date date) {
		return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
	}

	public static String getFormatDate(long time, SimpleDateFormat df) {
		return df.format(new Date(time));
	}

	/** Epoch millis as text to "yyyy-MM-dd"; null when the text is no number. */
	public static String getFormatDate(String time) {
		try {
			return getFormatDate(Long.parseLong(time), new SimpleDateFormat("yyyy-MM-dd"));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
