/*
 * Declares the name and SDK-version contract for share platforms, generic auth and share callback
 * interfaces, and static setup helpers. Each init helper first stores its arguments in the
 * platform's static fields and then calls that platform's init, so the values are in place when
 * init runs.
 */
package com.example.ewansocialsdk.share;

import android.content.Context;

import com.example.ewansocialsdk.qq.TencentPlatform;
import com.example.ewansocialsdk.sinaweibo.SinaWeiboPlatform;
import com.example.ewansocialsdk.txweibo.TxWeiboPlatform;
import com.example.ewansocialsdk.weixin.WeixinConfig;

public abstract class ShareSdk {

	public abstract String getName();

	public abstract String getSDKVersion();

	/**
	 * AuthData is a type parameter for the platform-specific auth result passed to onComplete.
	 */
	public interface AuthListener<AuthData> {

		public void onComplete(String name, AuthData authData);

		public void onCancel();

		public void onAuthError(String errCode);
	}

	/**
	 * ShareObject is a type parameter for the shared item reported to onComplete.
	 */
	public interface ShareListener<ShareObject> {

		public void onComplete(String name, ShareObject shareObject);

		public void onShareError(String errCode);

	}

	/**
	 * 微博参数初始化
	 */
	public static void initWeibo(Context context, final String appKey,
			final String redirectUrl) {
		SinaWeiboPlatform.appKey = appKey;
		SinaWeiboPlatform.redirectUrl = redirectUrl;
		SinaWeiboPlatform.init(context.getApplicationContext());
	}

	/**
	 * QQ参数初始化
	 */
	public static void initQQ(Context context, final String appid,
			final String appName, final String appSite) {
		// The three arguments go, in order, to TencentPlatform's appId, appKey and appSecret.
		TencentPlatform.appId = appid;
		TencentPlatform.appKey = appName;
		TencentPlatform.appSecret = appSite;
		TencentPlatform.init(context.getApplicationContext());
	}

	/**
	 * 腾讯微博参数初始化
	 */
	public static void initTxWeibo(Context context, String appKey,
			String appId, String redirectUrl) {
		TxWeiboPlatform.appKey = appKey;
		TxWeiboPlatform.appId = appId;
		TxWeiboPlatform.redirectUrl = redirectUrl;
		TxWeiboPlatform.init(context.getApplicationContext());
	}

	/**
	 * 微信参数初始化
	 */
	public static void initWeixin(Context context, String appid, String key) {
		WeixinConfig.appId = appid;
		WeixinConfig.appKey = key;
		// This helper passes the context as given, while the other helpers pass its application
		// context.
		WeixinConfig.init(context);
	}

}
