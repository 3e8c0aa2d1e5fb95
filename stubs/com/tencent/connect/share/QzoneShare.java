// Stands in for the Tencent QQ SDK's QzoneShare: with no QQ client and nobody signed in, a Qzone share is cancelled (listener.onCancel, on the calling thread) and nothing is posted.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QzoneShare {

	public QzoneShare(Context context, QQToken token) {
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}
}
