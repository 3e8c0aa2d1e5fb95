/*
 * Sends one call record through HttpInterfaceImpl with the called phone, id and identity type. The
 * answer is dropped.
 */
package com.belvaro.utop.service;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.util.HttpInterfaceImpl;

/**
 * 发送拨打电话的记录；答复不用处理
 */
public class SendPhoneRecords {
	private Context context;

	public SendPhoneRecords(Context context) {
		this.context = context;
	}

	// ID0032 记录通话记录；calledIdenttityType 3 工人
	public void getScoreState(String calledPhone, String calledId, String calledIdenttityType) {
		// Both callback methods are empty, so the caller is never told whether the record arrived.
		HttpInterfaceImpl.getInstance().getScoreState(context, calledPhone, calledId,
				calledIdenttityType, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
