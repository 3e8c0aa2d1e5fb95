/*
 * Signs in again with the stored mobile number and password, skipping the network entirely when
 * either is empty. On a successful answer it sets the login flag, saves the login data (keeping
 * the stored location city code as it is), saves the user info and posts the "updateUserInfo"
 * event. A wrong result code, a JSON error or an HTTP failure all count as not logged in. finish
 * acts only for type -1.
 */
package com.belvaro.utop.service;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.execclass.UserInfoUtil;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 用保存的账号和密码(MD5)重新登录
 */
public class AutoLogin {
	private Context context;
	/**
	 * 0：启动时静默登录；-1：界面显示着进度框等待登录，结束时关闭它，未登录则打开登录框
	 */
	private int type;

	public AutoLogin(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	public void signIn() {
		final String account = SharedPreferencesConfig.getUserMobile(context);
		final String password = SharedPreferencesConfig.getUserPassword(context);
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			finish(false);
			return;
		}
		HttpInterfaceImpl.getInstance().signIn(context, account, password,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						boolean isLogin = false;
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							// A missing or non-integer resCode throws JSONException, which is
							// caught below, so isLogin stays false.
							if (jObject.getInt("resCode") == 10121) {
								ProjectConfig.getInstence().setLogin(true);
								SharedPreferencesConfig.saveLoginInfo(context,
										jObject.getString("userID"), account, password,
										jObject.getString("token"),
										SharedPreferencesConfig.getLocationCityCode(context),
										jObject.getString("nickName"));
								new UserInfoUtil(context).saveUserInfo(jObject, account, password);
								EventBus.getDefault().post("", "updateUserInfo");
								isLogin = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						finish(isLogin);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						finish(false);
					}
				});
	}

	private void finish(boolean isLogin) {
		// For type 0 the outcome is silent: no dialog is closed and no login box is opened.
		if (type != -1) {
			return;
		}
		Util.dismissDialog();
		if (!isLogin) {
			ProjectConfig.CurrentClick = ProjectConfig.LoginOnly;
			new LoginDialog(context, null, null).show();
		}
	}
}
