/*
 * Publishes one picture with its description, using a token obtained elsewhere, behind a
 * translucent screen with a progress dialog. start keeps the bitmap and the caller's listener in
 * static fields and passes the description and token as extras. onCreate then calls
 * TxWeiboPlatform.publishPic, whose callback dismisses the dialog, forwards the outcome to the
 * stored listener and finishes. TxWeiboPlatform.init must already have run, because getInstance
 * throws otherwise.
 */
package com.example.ewansocialsdk.txweibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.activity2.BaseActivity;
import com.example.ewansocialsdk.share.ShareSdk;

public class ShowLoadingActivity extends BaseActivity {
	private String appKey;
	private String description;
	private TxWeiboPlatform platform;
	private static ShareSdk.AuthListener<String> listener;
	private String token;
	private Context mContext;
	/**
	 * Static, so the bitmap reaches onCreate without going into the intent; each call to start
	 * overwrites it.
	 */
	private static Bitmap mBitmap;

	public static void start(Context context, String description, String token, Bitmap bitmap, ShareSdk.AuthListener<String> listener) {
		Intent starter = new Intent(context, ShowLoadingActivity.class);
		starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Combined with CLEAR_TOP, this reuses an instance already on top of its task instead of
		// creating a new one.
		starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		starter.putExtra("description", description);
		starter.putExtra("token", token);
		mBitmap = bitmap;
		ShowLoadingActivity.listener = listener;
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent);
		super.onCreate(savedInstanceState);
		TextView embedded = new TextView(this);
		setContentView(embedded);
		appKey = getIntent().getStringExtra("appKey");
		description = getIntent().getStringExtra("description");
		token = getIntent().getStringExtra("token");
		showProgressDialog("正在分享中...");
		platform = TxWeiboPlatform.getInstance();
		
		// publishPic reports through notifySuccess or notifyFail, which post to a main-looper
		// Handler. These callbacks therefore run on the main thread, where dismissing the dialog
		// and finishing the activity are done.
		platform.publishPic(description, token, mBitmap, new ShareSdk.AuthListener<String>() {

			@Override
			public void onCancel() {
				LogUtil.i("showloading","share txweibo cancel!!");
				dismissProgressDialog();
				listener.onCancel();
				finish();
			}

			@Override
			public void onComplete(String msg, String result) {
				LogUtil.i("showloading","share txweibo success!!");
				dismissProgressDialog();
				listener.onComplete(msg, result);
				finish();
			}

			@Override
			public void onAuthError(String msg) {
				LogUtil.i("showloading","share txweibo fail!!");
				dismissProgressDialog();
				listener.onAuthError(msg);
				finish();
			}
			
		});
	}

	@Override
	protected void onDestroy() {
		// Dropping the static reference means the caller's listener is no longer referenced once
		// this activity is destroyed.
		listener =null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgressDialog("正在分享中...");
	}

}
