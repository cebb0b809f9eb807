/*
 * Gets a QQ session for the listener given to start. It reuses a stored session while it is still
 * valid and otherwise runs the Tencent login from a blank translucent activity. start puts the app
 * id and scope into the Intent and the listener into a static field. onCreate loads the stored
 * session through TencentAuthStore and either reports success at once or calls startLogin. A
 * successful login is saved to the store before the listener is called.
 */
package com.example.ewansocialsdk.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ewansocialsdk.share.ShareSdk;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class AuthActivity extends Activity{
	
	private String appId;
	private String scope;
	private Tencent tencent;
	
	/**
	 * This is static and set by start. Only the latest listener is kept, and onDestroy clears it
	 * unless a later start has replaced it.
	 */
	private static ShareSdk.AuthListener<Tencent> callback;
	/**
	 * The listener in place at onCreate, which onDestroy compares so that it never clears a newer
	 * one.
	 */
	private ShareSdk.AuthListener<Tencent> startedWith;
	
	public static void start(Context context, String appId,
			String scope,
			ShareSdk.AuthListener<Tencent> listener) {
		Intent i = new Intent(context, AuthActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("appid", appId);
		i.putExtra("scope", scope);
		AuthActivity.callback = listener;
		context.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// translucent window theme
		setTheme(android.R.style.Theme_Translucent);
		super.onCreate(savedInstanceState);
		setContentView(new TextView(this));
		// Captured first, before any result can be reported.
		startedWith = callback;
		
		appId = this.getIntent().getStringExtra("appid");
    	scope = this.getIntent().getStringExtra("scope");
		tencent = TencentAuthStore.loadSession(this, appId);
		
        // A stored session that is still valid skips the login screen. The listener gets the fixed
        // message and the stored Tencent, and RESULT_OK is set.
        if(tencent.isSessionValid()){
        	if (callback != null) {
				callback.onComplete("授权成功", tencent);
			}
        	setResult(RESULT_OK);
            finish();
        }else{
        	startLogin();
        }
	}
	
	private void startLogin(){
		tencent.login(this, scope, new IUiListener() {
			
			@Override
			public void onError(UiError e) {
				Toast.makeText(AuthActivity.this, "授权失败!", Toast.LENGTH_LONG).show();
				if (callback != null) {
					callback.onAuthError(e.errorMessage);
				}
				AuthActivity.this.finish();
			}
			
			@Override
			public void onComplete(Object response) {
				// Stores the token, open id and expiry first, so a later loadSession can reuse
				// this login without showing the login screen.
				TencentAuthStore.saveSession(AuthActivity.this, tencent, ((JSONObject)response).optString("expires_in"));
				if (callback != null) {
					callback.onComplete(response.toString(), tencent);
				}
				AuthActivity.this.finish();
			}
			
			@Override
			public void onCancel() {
				if (callback != null) {
					callback.onCancel();
				}
				AuthActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// For example, activity A starts with listener X, and then a new start sets Y before A is
		// destroyed. Because Y differs from X, Y is kept.
		if (callback == startedWith) {
			callback = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results go to the Tencent instance, and the login flow returns through them.
		tencent.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
