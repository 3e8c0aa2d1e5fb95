// Stands in for the old WeChat SDK's BaseReq: a request to or from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
	public String openId;
}
