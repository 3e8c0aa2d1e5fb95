// Stands in for ShareSDK's OnekeyShare: collects what to share; show() shares nothing, as no share client is installed or signed in here, and says so in a toast.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
	private String platform;
	private String title;

	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	/** Never called: no platform is ever chosen. */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void show(Context context) {
		Toast.makeText(context, (platform == null ? "分享" : platform) + "：未安装客户端，「" + title + "」未分享",
				Toast.LENGTH_SHORT).show();
	}
}
