// Stands in for the Sina Weibo SDK's Utility: makes unique ids for shared objects.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
