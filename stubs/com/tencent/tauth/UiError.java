// Stands in for the Tencent QQ SDK's UiError: why a QQ action failed.
package com.tencent.tauth;

public class UiError {
	public String errorMessage;
}
