/*
 * Saves the Weibo user id in a private SharedPreferences file named by KEY. Token storage is
 * passed through to TokenStore, so these token methods and direct TokenStore calls share one
 * stored token.
 */
package com.example.ewansocialsdk.sinaweibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存Uid和Token
 */
public class AuthPrefs {
	private final static String KEY = "sina_auth";

	private AuthPrefs() {
	}

	/**
	 * 保存Uid
	 */
	public static void saveUid(Context context, String uid) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("uid", uid);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 获取UId
	 */
	public static String getUid(Context context) {
		SharedPreferences shared = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Returns null when no uid has been saved.
		return shared.getString("uid", null);
	}

	/**
	 * 保存Oauth2AccessToken
	 */
	public static void saveToken(Context context, Oauth2AccessToken token) {
		TokenStore.saveToken(context, token);

	}

	/**
	 * 获取Oauth2AccessToken
	 */
	public static Oauth2AccessToken getToken(Context context) {
		return TokenStore.getToken(context);
	}

}
