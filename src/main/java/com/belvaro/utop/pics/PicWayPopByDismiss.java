package com.belvaro.utop.pics;

import android.content.Context;

/**
 * PicWayPop that also tells DiyDismiss.myDismiss when it closes without a picture source chosen
 * (cancel, back or a touch outside).
 */
public class PicWayPopByDismiss extends PicWayPop {

	public interface DiyDismiss {
		void myDismiss();
	}

	public PicWayPopByDismiss(Context context, CallBack callBack, final DiyDismiss diyDismiss) {
		super(context, callBack);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!picked) {
					diyDismiss.myDismiss();
				}
			}
		});
	}
}
