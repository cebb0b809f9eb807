/*
 * Keeps one QQ session in a private SharedPreferences file, holding an access token, an open id,
 * an absolute expiry time and a separate uid. saveSession writes the token, open id and deadline
 * after a login. loadSession builds a Tencent for the app id and restores the token and open id
 * only when a token is stored and its deadline is still ahead. Each write uses commit, so the
 * values are stored by the time the method returns.
 */
package com.example.ewansocialsdk.qq;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tauth.Tencent;

/**
 * QQ用户会话帮助类
 */
public class TencentAuthStore {

    private static final String KEY = "tencent_auth";

    private TencentAuthStore() {
    }

    public static void saveSession(Context context, Tencent tencent, String expires_in) {

        SharedPreferences account = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = account.edit();
        editor.putString("accesstoken", tencent.getAccessToken());
        // The stored value is an absolute deadline in milliseconds: now plus expires_in seconds.
        // For example, now 1000000 with "7776000" stores 7777000000. A non-integer
        // expires_in makes Integer.valueOf throw NumberFormatException.
        editor.putLong("expires_in", System.currentTimeMillis()
               + Integer.valueOf(expires_in).intValue() * 1000L);
        editor.putString("openid", tencent.getOpenId());
        editor.commit();
    }

    public static void saveUid(Context context, String uid) {
        SharedPreferences account = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = account.edit();
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * Returns "0" when no uid has been saved.
     */
    public static String getUid(Context context) {
        SharedPreferences account = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return account.getString("uid", "0");
    }

    public static Tencent loadSession(Context context, String appid) {
        SharedPreferences account = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Tencent tencent = Tencent.createInstance(appid, context);
        // With no stored token, the new instance is returned without a token or open id.
        if (account.getString("accesstoken", null) == null) {
            return tencent;
        }

        // A missing expiry reads as 0, which is always in the past, so it counts as expired.
        long expiresIn = account.getLong("expires_in", 0);
        if (expiresIn <= System.currentTimeMillis()) {
            return tencent;
        }

        // Passes the remaining time in seconds, not the stored deadline. A deadline of 8776000 at
        // now 2000000 gives "6776".
        tencent.setAccessToken(account.getString("accesstoken", null),
                String.valueOf((expiresIn - System.currentTimeMillis()) / 1000));
        // The open id is restored only together with a token that has not expired.
        tencent.setOpenId(account.getString("openid", null));

        return tencent;
    }
}
