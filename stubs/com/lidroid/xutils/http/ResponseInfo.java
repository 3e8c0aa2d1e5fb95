// Working replacement of the xUtils 2 class ResponseInfo for this project, written from the project's callers.
package com.lidroid.xutils.http;

/** The outcome handed to RequestCallBack.onSuccess: the body text, or the downloaded file. */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
