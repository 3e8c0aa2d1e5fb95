/*
 * Base xUtils string callback that gives requests shared handling. On failure it calls
 * Util.dismissDialog and shows a network-error toast. On cancel it calls Util.dismissDialog. On
 * success it parses the body as a flat JSON map and treats resCode 10002 or 10003 as lost login.
 * onLoading and onStart only pass through to the parent.
 */
package com.belvaro.utop.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.other.activity.Util;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class QTTRequestCallBack extends RequestCallBack<String> {

	 Context context;
	 String msg;

	 private static int processCount = 0;
	
	public QTTRequestCallBack(Context context) {
		this(context, "正在请求数据,请稍后...");
	}

	/**
	 * msg is stored in a package-visible field alongside context; neither method here reads it.
	 */
	public QTTRequestCallBack(Context context, String msg) {
		this.context = context;
		this.msg = msg;
	}


	@Override
	public void onFailure(HttpException error, String msg) {
		Util.dismissDialog();
		Toast.makeText(context, "网络连接错误！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		Util.dismissDialog();
	}


	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// 判断处理结果的CODE，登录失效时弹出登录框
		Util.dismissDialog();
        // resCode stays 0 unless parsing succeeds.
        int resCode=0;
		try{
			Gson gson = new Gson();
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			// The body must be a JSON object whose values Gson can read as strings. A nested
			// object or array, an empty body, a missing resCode (parseInt(null) throws) or a
			// non-numeric code is caught and ignored, so no dialog appears in those cases.
			Map<String, String> map = gson.fromJson(responseInfo.result, type);
			resCode = Integer.parseInt(map.get("resCode"));
			if (10002 == resCode || 10003 == resCode) {
				LoginDialog loginDialog = new LoginDialog(context, null, null);
				loginDialog.show();
				ProjectConfig.getInstence().setLogin(false);
			}
		}catch (Exception e){

		}

	}
	
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}


}
