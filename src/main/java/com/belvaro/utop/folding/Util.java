/*
 * Holds flags that compare the running Android SDK_INT to API levels 18, 14 and 10.
 */
package com.belvaro.utop.folding;

import android.os.Build;

public class Util {
	
	static final boolean IS_JBMR2 = Build.VERSION.SDK_INT == 18;
	static final boolean IS_ISC  = Build.VERSION.SDK_INT == 14;
	static final boolean IS_GINGERBREAD_MR1 = Build.VERSION.SDK_INT == 10;
	
	
}
