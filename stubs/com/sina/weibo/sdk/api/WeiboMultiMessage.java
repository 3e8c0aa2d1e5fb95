// Stands in for the Sina Weibo SDK's WeiboMultiMessage: the content of one Weibo share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public WebpageObject mediaObject;
}
