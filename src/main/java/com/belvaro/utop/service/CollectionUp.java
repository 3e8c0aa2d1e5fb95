/*
 * Holds the target's type id and numeric id. Each method sends one request through
 * HttpInterfaceImpl with the id turned into text. Both requests hand over the same kind of empty
 * callback, so answers and failures are dropped.
 */
package com.belvaro.utop.service;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.util.HttpInterfaceImpl;

/**
 * 收藏量加1；答复不用处理
 */
public class CollectionUp {
	private Context context;
	private String objectTypeId;//1 设计师 3 工人 4 工长 5 效果图 6 监理
	private int objectId;

	public CollectionUp(Context context, String objectTypeId, int objectId) {
		this.context = context;
		this.objectTypeId = objectTypeId;
		this.objectId = objectId;
	}

	// ID0039 收藏量加1
	public void postCollectionUp() {
		// Sends both the id and the type id; keepMutRendering below sends only the id.
		HttpInterfaceImpl.getInstance().collectionUp(context,
				String.valueOf(objectId), objectTypeId, new IgnoreCallBack());
	}

	// ID0128 多图效果图的喜欢
	public void keepMutRendering() {
		HttpInterfaceImpl.getInstance().keepMutRendering(context,
				String.valueOf(objectId), new IgnoreCallBack());
	}

	/**
	 * Static, so it keeps no reference to the outer object; both methods are empty, so failed
	 * requests go unnoticed.
	 */
	private static class IgnoreCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	}
}
