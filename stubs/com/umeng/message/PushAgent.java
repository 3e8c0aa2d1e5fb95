// Stands in for Umeng push's PushAgent: registration gives this device a token made here (onSuccess on the main thread); no push service sends anything, so a notification reaches the click handler only when a test hands one to it.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

	private static PushAgent instance;
	private UHandler notificationClickHandler;
	private String registrationId = "";

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setNotificationPlaySound(int mode) {
	}

	public void setNotificationClickHandler(UHandler handler) {
		notificationClickHandler = handler;
	}

	public UHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}

	public void register(final IUmengRegisterCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (registrationId.isEmpty()) {
					registrationId = UUID.randomUUID().toString().replace("-", "");
				}
				callback.onSuccess(registrationId);
			}
		});
	}

	/** The device token once registered, "" before. */
	public String getRegistrationId() {
		return registrationId;
	}

	public void onAppStart() {
	}
}
