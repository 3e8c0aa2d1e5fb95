/*
 * Lazily created, synchronized singleton over the Umeng PushAgent that returns this device's push
 * registration id.
 */
package com.belvaro.utop.controller;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * 友盟推送
 */
public class UmengUtils {
	private static UmengUtils instance;
	private Context context;

	private UmengUtils(Context context) {
		// Storing the application context rather than the caller's keeps the static instance from
		// holding an Activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized UmengUtils getInstance(Context context) {
		if (instance == null) {
			instance = new UmengUtils(context);
		}
		return instance;
	}

	// 友盟的deviceToken
	public String getRegistrationId() {
		return PushAgent.getInstance(context).getRegistrationId();
	}
}
