/*
 * Fetches the county list for an area code and stores it, with an extra leading entry, in the
 * shared ProjectConfig. resetArea sends the request and returns at once. The result arrives later
 * in the callback, so until then anyone reading ProjectConfig still sees the previous list.
 */
package com.belvaro.utop.controller;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.model.AdminAreasBean;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.JSONTools;
import com.belvaro.utop.util.ProjectConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllerCityArea {
	private Context context;
	
	public ControllerCityArea(Context context){
		this.context = context;
	}
	
	public void resetArea(String areaCode){
		HttpInterfaceImpl.getInstance().getCityByCode(context, areaCode, new RequestCallBack<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try{
							Log.i("TAG", responseInfo.result);
							JSONObject jObject = new JSONObject(responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// The list is parsed only for resCode 10421. Any other code, a JSON
							// error or a failed request leaves the stored list as it was.
							if(resCode == 10421){
								JSONArray noticeList = jObject.getJSONArray("countyList");
								ArrayList<AdminAreasBean> list = (ArrayList<AdminAreasBean>)JSONTools.getJSONToList(noticeList, AdminAreasBean.class);
								// An empty or unparsed list is not stored, so the previous list
								// stays.
								if(list != null && list.size() > 0){
									AdminAreasBean areasBean = new AdminAreasBean();
									// A synthetic entry with code "-1" and name 全部 is inserted at
									// index 0, so the real counties start at index 1 in the stored
									// list.
									areasBean.setAreaCode("-1");
									areasBean.setAreaName("全部");
									list.add(0, areasBean);
									ProjectConfig.getInstence().setListAdminAreasBeans(list);
								}
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
