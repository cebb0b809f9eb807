// Stand-in for the QQ SDK's Tencent entry point (the QQ SDK is not served). The QQ app is a
// sign-in service: here login answers at once, as the user chose (nextAnswer), and QQ Zone shares are checked, not posted.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONObject;

public class Tencent {

	/** Lifetime of a session the stand-in's login grants, in seconds (90 days). */
	private static final long SESSION_SECONDS = 90L * 24 * 3600;

	/** The user's answer on the QQ app's sign-in screen: null signs in, "cancel" cancels, other text refuses with it. */
	public static String nextAnswer;

	private final String appId;
	private String accessToken;
	private String openId;
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	/** expiresIn: seconds from now, as text. */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** Signs the user in for this app id and answers with access_token, expires_in and openid. */
	public void login(Activity activity, String scope, IUiListener listener) {
		String answer = nextAnswer;
		nextAnswer = null;
		if ("cancel".equals(answer)) {
			listener.onCancel();
			return;
		} else if (answer != null) {
			listener.onError(new UiError(-4, answer, null));
			return;
		}
		try {
			setAccessToken(UUID.randomUUID().toString().replace("-", ""), String.valueOf(SESSION_SECONDS));
			if (openId == null) {
				setOpenId(UUID.nameUUIDFromBytes(appId.getBytes("UTF-8")).toString().replace("-", "").toUpperCase());
			}
			listener.onComplete(new JSONObject().put("access_token", accessToken)
					.put("expires_in", String.valueOf(SESSION_SECONDS)).put("openid", openId));
		} catch (Exception e) {
			listener.onError(new UiError(-1, e.toString(), null));
		}
	}

	/** A QQ Zone share needs req_type 1, a title and a web link (targetUrl). */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		String missing = null;
		if (params == null || params.getInt("req_type") != 1) {
			missing = "req_type 1";
		} else if (TextUtils.isEmpty(params.getString("title"))) {
			missing = "title";
		} else if (!String.valueOf(params.getString("targetUrl")).matches("(?i)https?://.+")) {
			missing = "targetUrl";
		}
		if (missing != null) {
			listener.onError(new UiError(-6, "QQ Zone share needs " + missing, null));
		} else {
			listener.onComplete(new JSONObject());
		}
	}

	/** The stand-in answers login and share at once, so no result from the QQ app is pending. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
