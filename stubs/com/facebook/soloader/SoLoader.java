// Stand-in for SoLoader: no React Native native libraries are loaded here, so init just returns.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
