/*
 * Provides a blank-string check and an eleven-digit pattern test.
 */
package com.ralneren.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	/**
	 * Whitespace-only strings count as null.
	 */
	public static boolean isNull(String str){
		if(str == null || "".equals(str.trim())){
			return true;
		}
		return false;
	}
	
	/**
	 * matches needs the whole string to be 1 followed by ten digits. 10000000000 passes, and a
	 * leading + fails.
	 */
	public static boolean isPhone(String str){
		if(str==null){
			return false;
		}else{
			Pattern p = Pattern.compile("1[0-9]{10}");
			Matcher m = p.matcher(str);
			return m.matches();  
		}
	}

}
