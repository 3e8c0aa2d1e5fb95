/*
 * Static helpers that keep small values in named SharedPreferences files. Login data goes in
 * "userInfo", the address in "userAddress", the chosen city in "DB_LOCATION", service settings in
 * "appUrl" and "CSPhone", house settings in "myHouse", flags in "theStep" and "theAppFirst", and
 * the last visit time in "AD_DB". Each save opens an editor and commits synchronously, ignoring
 * the returned status. A writer and a reader agree only when they use the same file name and key.
 * The generic getters and saveObjectInfo/saveObjectInfoInt take the file name as a parameter, so
 * they can reach any of these files.
 */
package com.belvaro.utop.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belvaro.utop.controller.ControllerCityArea;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SharedPreferencesConfig {
	/**
	 * All five keys are overwritten unconditionally, and any earlier nickName is left untouched.
	 */
	public static void saveLoginInfo(Context context,String UserID,String LoginName,String Password,String Token,String cityCode){
        SharedPreferences sharedPre = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();

        editor.putString("userID", UserID);
        editor.putString("loginName", LoginName);
        editor.putString("password", Password);
        editor.putString("token", Token);
        editor.putString("cityCode", cityCode);
        editor.commit();
	}
	/**
	 * This matches the five-argument version, except that nickName is written only when non-empty,
	 * so an empty value keeps the earlier nickname.
	 */
	public static void saveLoginInfo(Context context,String UserID,String LoginName,String Password,String Token,String cityCode,String nickName){
        SharedPreferences sharedPre = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        
        editor.putString("userID", UserID);
        editor.putString("loginName", LoginName);
        editor.putString("password", Password);
        editor.putString("token", Token);
        editor.putString("cityCode", cityCode);
        if(!TextUtils.isEmpty(nickName))
        	editor.putString("nickName", nickName);
        editor.commit();
	}
	/**
	 * The value comes from the loginName key, since no separate mobile key is stored.
	 */
	public static String getUserMobile(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE); 
        String value = sharedPre.getString("loginName", "");
        return value;
	}
	public static String getUserPassword(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE); 
        String value = sharedPre.getString("password", "");
        return value;
	}
	public static String getNickName(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE); 
        String value = sharedPre.getString("nickName", "");
        return value;
	}
	
	//保存地址
	public static void saveUserAddress(Context context, String cellName, String address){
		 
        SharedPreferences sharedPre = context.getSharedPreferences("userAddress",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        // Empty values are skipped, so each field keeps its earlier value instead of being
        // cleared.
        if(!TextUtils.isEmpty(cellName))
        	editor.putString("cellName", cellName);
        if(!TextUtils.isEmpty(address))
        	editor.putString("address", address);
        editor.commit();
	}
	
	public static void saveLocationAddress(Context context,String cityCode,String cityName){
        SharedPreferences sharedPre = context.getSharedPreferences("DB_LOCATION",Context.MODE_PRIVATE);
        sharedPre.getString("cityCode", "-1");
        SharedPreferences.Editor editor = sharedPre.edit();
        // Empty arguments leave the stored city unchanged. resetArea is still called below with
        // the same cityCode, even when it was empty and therefore not stored.
        if(!TextUtils.isEmpty(cityCode))
        	editor.putString("cityCode", cityCode);
        if(!TextUtils.isEmpty(cityName))
        	editor.putString("cityName", cityName);
        editor.commit();
		// 将区域保存
		ControllerCityArea controllerCityArea=new ControllerCityArea(context);
		controllerCityArea.resetArea( cityCode);
	}
	public static String getLocationCityCode(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences("DB_LOCATION",Context.MODE_PRIVATE); 
        // This reads "DB_LOCATION" and falls back to a fixed code when nothing is saved.
        // getCityCode reads the login city from "userInfo" instead.
        String value = sharedPre.getString("cityCode", "510100");
        return value;
	}
	
	public static void saveAppUrl(Context activity, String serviceUrl) {
		
		 SharedPreferences sharedPre = activity.getSharedPreferences("appUrl",Context.MODE_PRIVATE); 
		 SharedPreferences.Editor editor = sharedPre.edit();
		 
		 // The value can be read back with getSharedPreferencesValue(context, "appUrl",
		 // "serviceUrl").
		 editor.putString("serviceUrl", serviceUrl);
		 editor.commit();
	}
	
	public static void saveCSPhone(Context activity, String CSPhone) {
		
		 SharedPreferences sharedPre = activity.getSharedPreferences("CSPhone",Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sharedPre.edit();
		 
		 editor.putString("CSPhone", CSPhone);
		 editor.commit();
	}
	
	public static String getCSPhone(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("CSPhone",Context.MODE_PRIVATE); 
        return sharedPre.getString("CSPhone", "");
	}
	
	public static String getUserID(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE); 
        String UserID = sharedPre.getString("userID", "");
        return UserID;
	}
	public static String getToken(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE); 
		String value = sharedPre.getString("token", "");
		// Besides a missing key, the literal text "null" is also returned as "".
		if(value==null||"null".equals(value))
			value = "";
		return value;
	}
	public static String getCityCode(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE); 
		String value = sharedPre.getString("cityCode", "");
		if(value==null||"null".equals(value))
			value = "";
		return value;
	}
	
	
	
	///=====================我的房子
	public static void saveMyHouse(Context context,int houseSpec,int houseType,int decor, int decorGrade){
	 
        SharedPreferences sharedPre = context.getSharedPreferences("myHouse",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        
        editor.putInt("houseSpec", houseSpec);
        editor.putInt("houseType", houseType);
        editor.putInt("decor", decor);
        editor.putInt("decorGrade", decorGrade);
        editor.commit();
	}
	/**
	 * The key is expected to be houseSpec, houseType, decor or decorGrade as written by
	 * saveMyHouse. A missing key returns 0.
	 */
	public static int getSharedPreferencesIntMyHouse(Context context, String key){
        SharedPreferences sharedPre = context.getSharedPreferences("myHouse",Context.MODE_PRIVATE);  
        if(sharedPre==null)
        	saveMyHouse(context, 0, 0, 0, 0);
        int value = sharedPre.getInt(key,0);
        return value;
	}
	public static void saveObjectMyHouse(Context context,String key,int value){
		 
        SharedPreferences sharedPre = context.getSharedPreferences("myHouse",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        
        // Only this one key changes, and the other house values keep what was stored.
        editor.putInt(key, value);
        editor.commit();
	}
	
	
	public static String getSharedPreferencesValue(Context context,String object,String key){
		SharedPreferences sharedPre = context.getSharedPreferences(object,Context.MODE_PRIVATE); 
        String value = sharedPre.getString(key, "");
        return value;
	}
	public static int getSharedPreferencesInt(Context context,String object,String key){
		SharedPreferences sharedPre = context.getSharedPreferences(object,Context.MODE_PRIVATE);  
        int value = sharedPre.getInt(key,0);
        return value;
	}
	
	public static void saveObjectInfo(Context context,String object,String key,String value){
		 
        SharedPreferences sharedPre = context.getSharedPreferences(object,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        
        editor.putString(key, value);
        editor.commit();
	}

	
	public static void saveObjectInfoInt(Context context,String object,String key,int value){
		 
        SharedPreferences sharedPre = context.getSharedPreferences(object,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        
        editor.putInt(key, value);
        editor.commit();
	}
	
	public static void saveTheStep(Context context, int theStep){
		 
        SharedPreferences sharedPre = context.getSharedPreferences("theStep",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
       
        editor.putInt("theStep", theStep);
        editor.commit();
	}
	/**
	 * This returns 0 until saveTheStep has been called.
	 */
	public static int getTheStep(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences("theStep",Context.MODE_PRIVATE);  
        int theStep = sharedPre.getInt("theStep",0);
        return theStep;
	}
	
	public static void saveTheAppFirst(Context context, int theStep){
		 
        SharedPreferences sharedPre = context.getSharedPreferences("theAppFirst",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
       
        // Whatever integer is passed is stored under "theAppFirst" in its own file, and
        // getTheAppFirst returns 0 until then.
        editor.putInt("theAppFirst", theStep);
        editor.commit();
	}
	
	public static int getTheAppFirst(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences("theAppFirst",Context.MODE_PRIVATE);  
        int theAppFirst = sharedPre.getInt("theAppFirst",0);
        return theAppFirst;
	}
	
	/**
	 * 
	 * 获取当前日期的第一次访问
	 * */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		// ThreadLocal gives each thread its own SimpleDateFormat, since one instance is not
		// thread-safe. This date-and-time pattern is used both to store and to parse visit_time.
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};
	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			// The date-only pattern reduces both times to a calendar day for comparison.
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};
	
	/**
	 * The current time replaces the stored one. Calling this before isDayFirst makes isDayFirst
	 * return false for the rest of the day.
	 */
	public static void saveVisitTime(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("AD_DB",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("visit_time", dateFormater.get().format(new Date()));
        editor.commit();
	}
	public static boolean isDayFirst(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("AD_DB",Context.MODE_PRIVATE);
		// When nothing is saved, a fixed past time is used, so the first check returns true.
		String sdate = sharedPre.getString("visit_time", "2014-10-01 00:00:01");
		Log.i("DATE", sdate);
		Date time = toDate(sdate);
		Date today = new Date();
		if(time!=null){
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			// For example, a visit stored at 08:15 today and a check at 21:40 today format to the
			// same day string, so the result is false. A visit stored yesterday differs, so the
			// result is true. Unparseable stored text leaves time null, which also gives true.
			if(nowDate.equals(timeDate)){
				return false;
			}
		}
		return true;
	}
	/**
	 * 将字符串转位日期类型
	 * @param sdate
	 * @return
	 */
	public static Date toDate(String sdate) {
		Date date = null;
		try {
			// The text must match the pattern used by saveVisitTime. Parsing starts at the first
			// character, and a ParseException becomes null rather than propagating.
			date =  dateFormater.get().parse(sdate);
		} catch (ParseException e) {
			date = null;
		}
		return date;
	}
}
