// Stands in for the Sina Weibo SDK's WebpageObject: a web page to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
	public String actionUrl;
	public String identify;
	public String title;
	public String description;

	/** The picture goes nowhere: nothing is ever sent to a Weibo client here. */
	public void setThumbImage(Bitmap bitmap) {
	}
}
