/*
 * Turns a login reply into a UserInfo record and stores it through UserInfoOperator, so later
 * screens can read the profile locally. One UserInfoOperator is made per instance from the given
 * context and reused by each saveUserInfo call.
 */
package com.belvaro.utop.execclass;

import android.content.Context;

import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.model.UserInfo;

import org.json.JSONObject;

/**
 * 登录成功后把登录应答里的用户资料存入 T_UserInfo，"我"页面等从这里读回
 */
public class UserInfoUtil {
	private UserInfoOperator userInfoOperator;

	public UserInfoUtil(Context context) {
		userInfoOperator = new UserInfoOperator(context);
	}

	/**
	 * jObject 为 ID0011 的应答；account 为登录名。password(MD5) 已由调用者存入 SharedPreferences。
	 */
	public void saveUserInfo(JSONObject jObject, String account, String password) {
		UserInfo userInfo = new UserInfo();
		// optString yields an empty string for missing keys, so absent fields are stored as empty
		// values rather than null.
		userInfo.setUserID(jObject.optString("userID"));
		userInfo.setLoginName(account);
		userInfo.setUserLogo(jObject.optString("userLogo"));
		userInfo.setNickName(jObject.optString("nickName"));
		userInfo.setSex(jObject.optString("sex"));
		userInfo.setVillageName(jObject.optString("villageName"));
		userInfo.setUserAddress(jObject.optString("userAddress"));
		userInfo.setProvinceName(jObject.optString("provinceName"));
		userInfo.setCityName(jObject.optString("cityName"));
		userInfo.setAreaName(jObject.optString("areaName"));
		userInfo.setProvinceCode(jObject.optString("provinceCode"));
		userInfo.setCityCode(jObject.optString("cityCode"));
		userInfo.setAreaCode(jObject.optString("areaCode"));
		// The mobile falls back to the login name when the reply has no userMobile.
		userInfo.setUserMobile(jObject.optString("userMobile", account));
		userInfoOperator.add(userInfo);
	}
}
