/*
 * Static helpers that validate short non-negative numbers, check for blank strings, trim without
 * failing on null, and format doubles and counts for display.
 */
package com.belvaro.utop.util;

import java.text.DecimalFormat;

public class NumberUnits {
	/**
     * @param str 验证数据
     * @Description 四位以内的有理数
     */
    public static boolean textFilter(String str) {
         // Accepts one to four digits, optionally followed by a dot and at most one more digit.
         // For example "1234", "12." and "12.5" pass, while "12.55", "12345", ".5" and "-1" fail,
         // and null or blank input returns false.
         boolean b = false;
         if (str != null && !"".equals(str.trim()))
             if (str.indexOf(".") > 0) {//判断是否有小数点
                 if (str.endsWith(".")) {
                     b = str.matches("^\\d{1,4}\\." + "$");//判断以小数点结尾的数字的正则表达式
                 } else {
                     b = str.matches("^\\d{1,4}\\.\\d$");//判断小数点后一位的数字的正则表达式
                 }
             } else {
                 b = str.matches("^\\d{1,4}$");//判断数字的正则表达式
             }
         return b;
     }
	
	public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    public static String trim(Object str) {
        String rstStr = "";
        if (str != null)
            rstStr = str.toString().trim();
        return rstStr;
    }

    public static String toDecimalFormat(double dou) {
    	DecimalFormat fnum   =   new   DecimalFormat("##0.00");
    	return fnum.format(dou);
    }
    
    public static String numberFormat(int count) {
        String rlt = "";
        // Counts of 10000 or more are shown in units of ten thousand with one decimal and the 万
        // suffix, so 15300 gives "1.5万". Smaller counts, negatives included, print as plain
        // integers.
        if (count >= 10000) {
            rlt = new DecimalFormat("0.0").format(count / 10000.0);
            rlt += "万";
        } else {
            rlt = String.valueOf(count);
        }
        return rlt;
    }
}
