// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// the Weibo sign-in service. Here the user always agrees: an app key and redirect url get a fresh token
// (access_token, expires_in, uid) for a user of that app; an empty one fails as the service would.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

public class WeiboAuth {
	/** Seconds a token issued here stays valid. */
	public static final long EXPIRES_IN = 157679999L;

	private final String appKey;
	private final String redirectUrl;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public void anthorize(WeiboAuthListener listener) {
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(redirectUrl)) {
			listener.onWeiboException(new WeiboException(TextUtils.isEmpty(appKey) ? "invalid_client" : "redirect_uri_mismatch"));
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		values.putString("uid", String.valueOf(1000000000L + Math.abs((long) appKey.hashCode()) % 1000000000L));
		listener.onComplete(values);
	}
}
