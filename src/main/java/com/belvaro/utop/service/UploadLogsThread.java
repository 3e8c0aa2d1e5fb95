/*
 * Runs as a Runnable. It reads every stored log, returns early when there are none, and wraps the
 * list with the user id, device id, OS type, model and app version. The wrapper is serialized with
 * Gson as JSON and uploaded. The stored logs are deleted only when the upload succeeds, so after a
 * failure they stay for the next run.
 */
package com.belvaro.utop.service;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.SendTLog;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;

import java.util.List;

/**
 * 上传本地操作日志(T_Log)，上传成功后删除
 */
public class UploadLogsThread implements Runnable {
	private Context context;

	public UploadLogsThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		List<TLog> logs = UILApplication.logOperator.select();
		// Returning here avoids sending a request that carries an empty list.
		if (logs.isEmpty()) {
			return;
		}
		ProjectConfig config = ProjectConfig.getInstence();
		SendTLog sendTLog = new SendTLog();
		sendTLog.setUserID(SharedPreferencesConfig.getUserID(context));
		sendTLog.setMobileUUID(config.getMobileUUID());
		sendTLog.setOSType(config.getOSTypeByLog());
		sendTLog.setMobileModel(config.getMobileModel());
		sendTLog.setVersion(config.getVersionName());
		sendTLog.setList(logs);
		// ID0019 上传日志
		HttpInterfaceImpl.getInstance().uploadUserLogs(context, new Gson().toJson(sendTLog),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Deleting only in onSuccess means a failed upload keeps the logs for a
						// later attempt.
						UILApplication.logOperator.delete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
