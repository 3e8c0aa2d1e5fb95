/*
 * Loads a customer service phone number from the server and caches it in the private
 * SharedPreferences file DB_NUMBER under the key number. init starts the request.
 * getCustomerNumber reads the cache at any time and returns the built-in fallback until a number
 * has been saved.
 */
package com.belvaro.utop.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.util.HttpInterfaceImpl;

import org.json.JSONObject;

public class ControllerCustomerNumber {

	private static ControllerCustomerNumber instance;
	Context context;
	
	private ControllerCustomerNumber(Context context){
		this.context = context;
	}

	/**
	 * The first caller's context is kept for the life of the singleton; contexts passed in later
	 * calls are ignored.
	 */
	public static ControllerCustomerNumber getInstance(Context context) {
		if (instance == null) {
			instance = new ControllerCustomerNumber(context);
		}
		return instance;
	}
	
	public void init(){
		HttpInterfaceImpl.getInstance().queryFBPhoneNumber(context, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					// Only resCode 10361 saves the number. Other codes, parse errors and request
					// failures are dropped silently.
					if (resCode == 10361) {
						saveCustomerNumber(jObject.getString("fbPhoneNumber"));
					}
				}catch(Exception e){}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	private void saveCustomerNumber(String number) {
		SharedPreferences sp = context.getSharedPreferences("DB_NUMBER", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("number", number);
		editor.commit();
	}
	
	public String getCustomerNumber(){
		SharedPreferences sp = context.getSharedPreferences("DB_NUMBER", Context.MODE_PRIVATE);
		return sp.getString("number", "02800000000");
	}
}
