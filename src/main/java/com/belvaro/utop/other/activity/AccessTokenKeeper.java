/*
 * Saves a Weibo OAuth token to private SharedPreferences and rebuilds it on read, so a read
 * returns the saved token only after a write has run.
 */
package com.belvaro.utop.other.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存和读取微博授权 token(SharedPreferences "weibo_token")
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("access_token", token.getToken())
				.putLong("expires_in", token.getExpiresTime()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// If nothing was written, the token is built from the default values, with an expiry of 0,
		// and fields other than the token and expiry are not restored here.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(pref.getString("access_token", ""));
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
	}
}
