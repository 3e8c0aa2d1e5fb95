// Stands in for Umeng push's UMessage: a push notification's open action and its data.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
	public String after_open;
	public String activity;
	public String custom;
	public Map<String, String> extra;
}
