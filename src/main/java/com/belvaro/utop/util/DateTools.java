package com.belvaro.utop.util;

import com.ralneren.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date texts of lists and details; getTimeElapse ("n分钟前" …) comes from DateUtil.
 */
public class DateTools extends DateUtil {

	/** Epoch millis to "yyyy-MM-dd HH:mm"; "" for none. */
	public static String longDatetoCalenderTwoString(Long time) {
		return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** Epoch millis to "yyyy-MM-dd"; "" for none. */
	public static String longDatetoCalendergdString(Long time) {
		return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * How long before now (epoch millis) the time (epoch millis as text) was: "刚刚", "n分钟前",
	 * "n小时前", "n天前" within 30 days, else its date "yyyy-MM-dd"; "" when the time is no number.
	 */
	public static String getDistanceTime(long now, String time) {
		long then;
		try {
			then = Long.parseLong(time);
		} catch (NumberFormatException e) {
			return "";
		}
		long minutes = (now - then) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		} else if (minutes < 60 * 24 * 30) {
			return minutes / (60 * 24) + "天前";
		}
		return longDatetoCalendergdString(then);
	}
}
