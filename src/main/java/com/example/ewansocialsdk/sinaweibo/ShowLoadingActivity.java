/*
 * Shows a progress dialog while a picture and its description are uploaded to Weibo through
 * SinaWeiboPlatform. start passes the text fields in the intent but keeps the bitmap and listener
 * in static fields. onCreate starts the upload, and its callback dismisses the dialog, forwards
 * the outcome to the listener and finishes. onDestroy clears the listener.
 */
package com.example.ewansocialsdk.sinaweibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.activity2.BaseActivity;
import com.example.ewansocialsdk.share.ShareSdk;

import org.json.JSONObject;

public class ShowLoadingActivity extends BaseActivity {

	private SinaWeiboPlatform shareSender;
	private String description;
	private String token;
	private String appKey;
	/**
	 * Set by start and read in onCreate; the bitmap never travels in the intent.
	 */
	private static Bitmap mBitmap;

	private Context mContext;

	private static ShareSdk.AuthListener<JSONObject> listener;

	public static void start(Context context, String appKey,
			String description, String token, Bitmap bitmap,
			ShareSdk.AuthListener<JSONObject> listener) {
		Intent i = new Intent(context, ShowLoadingActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With CLEAR_TOP and SINGLE_TOP together, an existing instance is reused instead of
		// recreated, so onCreate and the upload do not run again for it.
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("description", description);
		i.putExtra("appKey", appKey);
		i.putExtra("token", token);
		ShowLoadingActivity.mBitmap = bitmap;
		ShowLoadingActivity.listener = listener;
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent);
		super.onCreate(savedInstanceState);
		setContentView(new TextView(this));
		appKey = getIntent().getStringExtra("appKey");
		description = getIntent().getStringExtra("description");
		token = getIntent().getStringExtra("token");
		showProgressDialog("正在分享中...");
		mContext = getApplicationContext();
		shareSender = SinaWeiboPlatform.getInstance();
		shareSender.uploadPicture(description, token, mBitmap,
				new ShareSdk.ShareListener<JSONObject>() {
					@Override
					public void onShareError(String msg) {
						LogUtil.i("showloading", "share sina fail!!");
						dismissProgressDialog();
						// Upload failures are passed on to the auth-style listener's onAuthError,
						// carrying the share error message.
						listener.onAuthError(msg);
						finish();
					}

					@Override
					public void onComplete(String msg, JSONObject result) {
						LogUtil.i("showloading", "share sina success!!");
						dismissProgressDialog();
						listener.onComplete(msg, result);
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		listener = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the dialog again each time the activity returns to the foreground, including right
		// after the call in onCreate.
		showProgressDialog("正在分享中...");
	}
}
