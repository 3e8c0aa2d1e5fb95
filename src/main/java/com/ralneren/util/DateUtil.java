/*
 * Turns millisecond timestamps into display strings: a today or yesterday label or a dotted date,
 * a relative "time ago" phrase, and two fixed-pattern formats. All methods are static. They share
 * the two SimpleDateFormat instances below, which format in the device's default time zone.
 */
package com.ralneren.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * Year.month.day pattern. It is used for days other than today or yesterday, and by
	 * getDateStr.
	 */
	private static SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd");
    private static SimpleDateFormat fmt = new SimpleDateFormat("MM/dd HH:mm");
	private final static int seconds_of_30minutes = 1800;
    private final static int seconds_of_1minute = 60;
    private final static int seconds_of_1hour = 3600;
    private final static int seconds_of_1day = 24*seconds_of_1hour;
    private final static int seconds_of_15days = seconds_of_1day * 15;
    /**
     * Months count as 30 days, and a year as 12 such months, which is 360 days.
     */
    private final static int seconds_of_30days = seconds_of_1day * 30;
    private final static int seconds_of_6months = seconds_of_30days * 6;
    private final static int seconds_of_1year = seconds_of_30days * 12;

    /**
     * Compares calendar day numbers, not raw gaps. Both times are shifted by the zone's raw
     * offset, which ignores daylight saving, and then divided by one day in ms. With a +8h offset,
     * 23:30 UTC falls on the next local day. A difference of 0 gives the today label and -1 gives
     * the yesterday label. Anything else, future days included, gives the dotted date.
     */
    public static String getTimeLabel(long date){
    	int offSet = Calendar.getInstance().getTimeZone().getRawOffset();
        long today = (System.currentTimeMillis() + offSet) / (1000 * 60 * 60 * 24);
        long start = (offSet + date) / (1000 * 60 * 60 * 24);
        long intervalTime = start - today;
        String strDes;
        if(intervalTime == 0) {//今天
       	 	strDes = "今天";
        } else if(intervalTime == -1) {//昨天
       	 	strDes = "昨天";
        } else {
       	 	strDes = sd.format(date);
        }
        return strDes;
    }

    /**
     * Picks a phrase from whole elapsed seconds, testing thresholds in ascending order. 90 s gives
     * 90/60 = 1 minute ago. 1800 to 3599 s gives the half-hour phrase, and 7200 s gives 2 hours
     * ago. A future time makes the gap negative, so it gets the just-now phrase.
     */
    public static String getTimeElapse(Long createTime) {
        long nowTime = (new Date()).getTime() / 1000;
        long oldTime = createTime / 1000;
        long elapsedTime = nowTime - oldTime;
        String timeElapse = (elapsedTime < seconds_of_1minute ? "刚刚" :
                            (elapsedTime < seconds_of_30minutes ? 
                            (elapsedTime / seconds_of_1minute + "分钟前")
                            : (elapsedTime < seconds_of_1hour ? "半小时前"
                            : (elapsedTime < seconds_of_1day ?
                            (elapsedTime / seconds_of_1hour + "小时前")
                            : (elapsedTime < seconds_of_15days) ?
                            (elapsedTime / seconds_of_1day + "天前")
                            : (elapsedTime < seconds_of_30days) ? "半个月前"
                            : (elapsedTime < seconds_of_6months) ?
                            (elapsedTime / seconds_of_30days + "月前")
                            : (elapsedTime < seconds_of_1year) ? "半年前"
                            : (elapsedTime >= seconds_of_1year) ?
                            (elapsedTime / seconds_of_1year + "年前") : "")
                            )));
        return timeElapse;
    }

    /**
     * Returns an empty string if formatting throws. getMarqueeDateStr does the same with the
     * month/day hour:minute pattern.
     */
    public static String getDateStr(long dateTime) {
        String timeString = "";
        try {
            timeString = sd.format(new Date(dateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeString;
    }

    public static String getMarqueeDateStr(long dateTime) {
        String timeString = "";
        try {
            timeString = fmt.format(new Date(dateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeString;
    }
}
