// Stands in for Umeng push's UHandler: handles a tapped push notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
	void handleMessage(Context context, UMessage msg);
}
