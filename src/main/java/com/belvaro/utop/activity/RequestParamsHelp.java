/*
 * Builds the five common request parameters (userID, cmdID, deviceType, token, cityCode) from
 * stored preferences and ProjectConfig. It returns them as a GET string, a map, or a POST string.
 * Each call builds a new map, so it reflects whatever values are stored at that moment.
 */
package com.belvaro.utop.activity;

import android.content.Context;

import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.util.JSONTools;
import com.belvaro.utop.util.ProjectConfig;

import java.util.HashMap;
import java.util.Map;

public class RequestParamsHelp {

	/**
	 * Used only to read the stored user ID, token and city code, so it must be non-null before any
	 * method is called.
	 */
	Context context;

	public RequestParamsHelp(Context context) {
		this.context = context;
	}

	/**
	 * xutils Get请求 必传参数公共函数
	 * 
	 * @param cmdID
	 *            接口ID
	 * @return Sting
	 */
	public String getRequestHeaderByString(String cmdID) {

		Map<String, String> params_Header = new HashMap<String, String>();
		// Concatenating with an empty string turns the user ID into the String that the map
		// requires.
		params_Header.put("userID", SharedPreferencesConfig.getUserID(context)
				+ "");
		params_Header.put("cmdID", cmdID);
		params_Header.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		params_Header.put("token", SharedPreferencesConfig.getToken(context));
		params_Header.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		// Serialization is delegated to JSONTools; postRequestHeader builds the same map and
		// differs only in calling the _post variant.
		String strHeader = JSONTools.JSONToStrHeader_get(params_Header);
		return strHeader;

	}
	
	/**
	 * xutils Get请求 必传参数公共函数
	 * 
	 * @param cmdID
	 *            接口ID
	 * @return Map<String,String>
	 */
	public Map<String, String> getRequestHeaderByMap(String cmdID) {

		// The same five entries are returned unserialized in a HashMap, which callers can add
		// entries to before sending.
		Map<String, String> params_Header = new HashMap<String, String>();
		params_Header.put("userID", SharedPreferencesConfig.getUserID(context)
				+ "");
		params_Header.put("cmdID", cmdID);
		params_Header.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		params_Header.put("token", SharedPreferencesConfig.getToken(context));
		params_Header.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		return params_Header;

	}

	/**
	 * xutils post请求 必传参数公共函数
	 * 
	 * @param cmdID
	 *            接口ID
	 * @return String
	 */
	public String postRequestHeader(String cmdID) {

		Map<String, String> params_Header = new HashMap<String, String>();
		params_Header.put("userID", SharedPreferencesConfig.getUserID(context)
				+ "");
		params_Header.put("cmdID", cmdID);
		params_Header.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		params_Header.put("token", SharedPreferencesConfig.getToken(context));
		params_Header.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));

		// The POST form of the same header map, produced by JSONTools.JSONToStrHeader_post.
		String strHeader = JSONTools.JSONToStrHeader_post(params_Header);
		return strHeader;

	}

}
