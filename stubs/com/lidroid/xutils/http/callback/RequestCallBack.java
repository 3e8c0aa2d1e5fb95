// Working replacement of the xUtils 2 class RequestCallBack for this project, written from the project's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Every method is called on the main thread by HttpUtils. */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** Called while a POST body is written, with isUploading true. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/** Never called: no caller cancels a request. Kept for the subclasses that chain to it. */
	public void onCancelled() {
	}
}
