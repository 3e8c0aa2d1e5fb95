/*
 * Static shortcuts over SharedPreferencesUtil for string, boolean and int values that drop the
 * file argument: each getter and putter forwards to the superclass with null in its place, except
 * the getInt that takes a default, which reads the private file NAME itself.
 */
package com.belvaro.utop.util;

import android.content.Context;

import com.ralneren.util.SharedPreferencesUtil;

/**
 * SharedPreferencesUtil with the default preferences file ("apps_conf") and no file argument.
 */
public class PreferencesUtils extends SharedPreferencesUtil {

	private static final String NAME = "apps_conf";

	/** A missing key reads as "". */
	public static String getString(Context context, String key) {
		return getString(context, null, key);
	}

	public static void putString(Context context, String key, String value) {
		setValue(context, null, key, value);
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, null, key);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		setValue(context, null, key, value);
	}

	/** A missing key reads as 0. */
	public static int getInt(Context context, String key) {
		return getInt(context, null, key);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		// Reads the app-private file directly and returns defaultValue when the key is absent,
		// e.g. getInt(ctx, "count", 5) gives 5 on a fresh install.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		setValue(context, null, key, value);
	}
}
