// Stand-in for the Tencent Weibo SDK's client sign-in (SSO), which no registry serves. Sign-in goes through the
// Tencent Weibo app: while it isn't installed, auth reports onWeiBoNotInstalled to the registered listener; an
// installed app is only opened, its answer is not part of this stand-in.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.content.Intent;

public class AuthHelper {
	static final String CLIENT_PACKAGE = "com.tencent.WBlog";
	private static OnAuthListener listener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static boolean auth(Context context, String extra) {
		Intent client = context.getPackageManager().getLaunchIntentForPackage(CLIENT_PACKAGE);
		if (client == null) {
			if (listener != null)
				listener.onWeiBoNotInstalled();
			return false;
		}
		context.startActivity(client);
		return true;
	}

	public static void unregister(Context context) {
		listener = null;
	}
}
