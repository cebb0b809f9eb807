package com.example.ewansocialsdk.sinaweibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo token in the "sina_auth" SharedPreferences file beside AuthPrefs' uid; saving
 * a token also saves its uid there.
 */
public class TokenStore {
	private final static String KEY = "sina_auth";

	private TokenStore() {
	}

	public static void saveToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_time", token.getExpiresTime());
		editor.commit();
	}

	/**
	 * Never null; with nothing saved, the token is empty and not valid.
	 */
	public static Oauth2AccessToken getToken(Context context) {
		SharedPreferences shared = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		return new Oauth2AccessToken(shared.getString("access_token", ""),
				shared.getString("uid", ""), shared.getLong("expires_time", 0));
	}
}
