/*
 * Gets a Weibo OAuth2 access token for a caller. start passes the app key, redirect URL and scope
 * in the intent and keeps the listener in a static field. onCreate reuses a stored token that is
 * still valid; otherwise it runs the Weibo authorization, whose result arrives in the inner
 * AuthListener. Each outcome is reported to the listener and ends the activity, and onDestroy
 * clears the listener.
 */
package com.example.ewansocialsdk.sinaweibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.activity2.BaseActivity;
import com.example.ewansocialsdk.share.ShareSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class AuthActivity extends BaseActivity{
	
	private WeiboAuth weiboAuth;
	private String appKey;
	private String redirectUrl;
	private String scope;
	private SsoHandler ssoHandler;
	
	
	private static ShareSdk.AuthListener<Oauth2AccessToken> listener;
	
	
	public static void start(Context context,String appKey,String redirectUrl,String scope,ShareSdk.AuthListener<Oauth2AccessToken> listener){
		Intent i = new Intent(context, AuthActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With CLEAR_TOP, an instance already in the task has the activities above it removed
		// rather than being stacked again.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("appkey", appKey);
		i.putExtra("redirectUrl", redirectUrl);
		i.putExtra("scope", scope);
		AuthActivity.listener = listener;
		context.startActivity(i);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent);
		 // Window features must be requested before setContentView, otherwise Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(new TextView(this));
		appKey = getIntent().getStringExtra("appkey");
		redirectUrl = getIntent().getStringExtra("redirectUrl");
		scope = getIntent().getStringExtra("scope");
		Oauth2AccessToken mAccessToken = AuthPrefs.getToken(this);
		// A valid stored token short-circuits authorization: the listener gets it straight away
		// and no login screen appears.
		if(mAccessToken!=null&&mAccessToken.isSessionValid()){
			if(listener!=null)
		         listener.onComplete("授权成功", mAccessToken);
			finish();
		}else{
			authorize();
		}
	}
	
	private void authorize(){
		weiboAuth = new WeiboAuth(this, appKey, redirectUrl, scope);
		// The outcome of this authorization arrives in the inner AuthListener class below.
		weiboAuth.anthorize(new AuthListener());
	}

	private class AuthListener implements WeiboAuthListener {
	    @Override
		public void onComplete(Bundle values) {
	        // 从 Bundle 中解析 Token
	        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
	        
			// Only a valid parsed token is saved through TokenStore, the same store that
			// AuthPrefs.getToken reads in onCreate, so later starts can reuse it.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				TokenStore.saveToken(AuthActivity.this, mAccessToken);
				if(listener!=null)
			        listener.onComplete("授权成功", mAccessToken);
			}else {
				// On failure the listener receives the bundle's "code" value, which may be null,
				// and the toast appends the code only when it is non-empty.
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				if(listener!=null)
					listener.onAuthError(code);
				Toast.makeText(AuthActivity.this, message,Toast.LENGTH_LONG).show();
			}
			finish();
		}

		@Override
		public void onCancel() {
			if(listener!=null)
				listener.onCancel();
			finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if(listener!=null)
				listener.onAuthError(e.getMessage());
			LogUtil.i("AuthListener", "e.getMessage() =="+e.getMessage());
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Prevents the static field from keeping the caller's listener after this activity ends.
		listener = null;
		super.onDestroy();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // SSO 授权回调
		if (ssoHandler!= null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	
}
