// Stands in for the Tencent QQ SDK's IUiListener: told how a QQ action ended.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
