// Stands in for ShareSDK's ShareContentCustomizeCallback: adjusts the parameters just before sharing to the chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
