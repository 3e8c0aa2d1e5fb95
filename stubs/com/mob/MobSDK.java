// Stands in for Mob's MobSDK: start-up of the ShareSDK stand-in, which needs nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

	public static void init(Context context, String appKey, String appSecret) {
	}
}
