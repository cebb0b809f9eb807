/*
 * Gets an access token for a share. start stores the caller's listener in a static field and on
 * the TxWeiboPlatform singleton, then launches this activity. onCreate reads the persisted
 * ACCESS_TOKEN and, when it is non-empty, reports it through the platform's listener and finishes.
 * Otherwise it calls AuthHelper.auth and finishes at once. The static platform field is set only
 * by start, so start must be the entry point.
 */
package com.example.ewansocialsdk.txweibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.ewansocialsdk.share.ShareSdk;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

public class AuthActivity extends Activity {

	private static TxWeiboPlatform platform;
	private static ShareSdk.AuthListener<String> listener;
	private String appKey;
	private String appId;
	private String redirectUrl;
	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;

	public static void start(Context context, String appKey, String appId,
			String redirectUrl, ShareSdk.AuthListener<String> listener) {
		Intent starter = new Intent(context, AuthActivity.class);
		// The context passed in may not be an activity (TxWeiboPlatform passes its application
		// context), so FLAG_ACTIVITY_NEW_TASK is required to start from it.
		starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		starter.putExtra("appkey", appKey);
		starter.putExtra("appid", appId);
		starter.putExtra("redirectUrl", redirectUrl);
		AuthActivity.listener = listener;
		// getInstance throws unless TxWeiboPlatform.init has run.
		platform = TxWeiboPlatform.getInstance();
		platform.setListener(listener);
		context.startActivity(starter);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the translucent, title-less window takes
		// effect, and the empty TextView below keeps the screen blank.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		TextView embedded = new TextView(this);
		setContentView(embedded);
		// These keys must match the ones written in start.
		appKey = getIntent().getStringExtra("appkey");
		appId = getIntent().getStringExtra("appid");
		redirectUrl = getIntent().getStringExtra("redirectUrl");
		String mAccessToken = Util.getSharePersistent(this, "ACCESS_TOKEN");
		//开放平台提供了client-side SSO 和 server-side SSO 两种 Access Token 的获取方式，
		//这里是从Util.getSharePersistent(context, "ACCESS_TOKEN")里取得的是client-side SSO获取的 Access Token，
		//mAccessToken!=null,那客户端进行分享时就不用再去授权了
		if (mAccessToken != null && !"".equals(mAccessToken)) {
			if (platform.getListener() != null) {
				platform.getListener().onComplete("授权成功", mAccessToken);
			}
			// With a stored token no authorization runs, and the activity closes right after
			// reporting it.
			finish();
		} else {
			startAuth();
		}
	}

	//调用SDK提供的方法进行client-side SSO授权
	private void startAuth() {
		AuthHelper.auth(this, "");
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the static copy is cleared; the listener set on the platform in start stays set.
		listener = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
