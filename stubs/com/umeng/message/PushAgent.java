// Stands in for Umeng push's PushAgent: with no push service reachable, registration fails (onFailure on the main thread) and no notification ever arrives.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

	private static PushAgent instance;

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

	/** Kept for the notification clicks that never come. */
	public void setNotificationClickHandler(UHandler handler) {
	}

	public void register(final IUmengRegisterCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure("-1", "push service not reachable");
			}
		});
	}

	/** Never registered, so there is no registration id. */
	public String getRegistrationId() {
		return "";
	}

	public void onAppStart() {
	}
}
