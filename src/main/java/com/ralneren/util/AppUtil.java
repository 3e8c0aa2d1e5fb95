/*
 * Reads this app's package name and its installed version code through the given context.
 */
package com.ralneren.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The installed versionCode, or 0 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        // Looks up the app's own package by name; flags 0 ask for no extra package details.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
