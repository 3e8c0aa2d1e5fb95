// Stands in for ShareSDK's Platform: a share target, by name, and the parameters of one share (which go nowhere here).
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {

	public abstract String getName();

	public static class ShareParams {

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}

		public void setShareType(int shareType) {
		}
	}
}
