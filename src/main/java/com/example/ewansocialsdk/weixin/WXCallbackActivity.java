/*
 * Runs a translucent, titleless activity that both starts a WeChat share and receives WeChat's
 * replies. launch keeps the listener and bitmap in static fields and passes url, title and content
 * as extras. onCreate reads the extras, hands its intent to the WeChat API, and, when a listener
 * exists and WeixinConfig flags a direct share, shares once, clears the flag and finishes. Replies
 * reach onResp, which reports the result code to the listener and closes the activity.
 */
package com.example.ewansocialsdk.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.share.ShareSdk;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** 微信客户端回调activity */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

	private final String logTag = WXCallbackActivity.class.getSimpleName();

	private String mUrl;
	private String title;
	private String content;

	private static Bitmap shareBitmap;

	private WeixinConfig shareManager;

	/**
	 * Static, so it outlives any one instance; launch must set it before the activity starts, and
	 * a later launch replaces it.
	 */
	private static ShareSdk.AuthListener<String> callback;

	public static void launch(Context context, Bitmap bitmap, String url,
                              String title, String content, ShareSdk.AuthListener<String> listener) {
		Intent i = new Intent(context, WXCallbackActivity.class);
		// Needed because the context may not be an Activity, and Android requires a new task when
		// starting an activity from such a context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("url", url);
		i.putExtra("title", title);
		i.putExtra("content", content);
		callback = listener;
		shareBitmap = bitmap;
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 透明主题
		setTheme(android.R.style.Theme_Translucent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		TextView textView = new TextView(this);
		setContentView(textView);

		mUrl = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");

		LogUtil.d(logTag, "### WXCallbackActivity   mUrl==" + mUrl);
		LogUtil.d(logTag, "### WXCallbackActivity   mTitle==" + title);
		LogUtil.d(logTag, "### WXCallbackActivity   mContent==" + content);
		LogUtil.d(logTag, "### WXCallbackActivity   onCreate");

		shareManager = WeixinConfig.getInstance();
		// When WeChat itself starts this activity with a reply, this routes that reply to onResp
		// or onReq.
		shareManager.getApi().handleIntent(getIntent(), this);

		// 避免被多次调用
		if (callback != null && shareManager.isDirectShare()) {
			// 如果是直接分享，则直接分享过去
			Log.d(logTag, "### WXCallbackActivity   shareWx!!");
			shareManager.share(shareBitmap, mUrl, title, content, true);
			// Clearing the flag keeps a later creation, such as WeChat returning here, from
			// sharing again.
			shareManager.setDirectShare(false);
			finish();
		}
	}

	@Override
	protected final void onNewIntent(Intent intent) {
		LogUtil.d(logTag, "### WXCallbackActivity   onNewIntent");
		super.onNewIntent(intent);
		// Makes later getIntent calls return this intent instead of the one from onCreate.
		setIntent(intent);
		shareManager.getApi().handleIntent(intent, this);
	}

	//	微信发送请求给app时的回调
	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	//    app发送请求给微信后，处理返回结果的回调
	@Override
	public void onResp(BaseResp resp) {
		// Only these three codes reach the listener; any other code just closes the activity.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (callback != null) {
				LogUtil.d(logTag, "### WXCallbackActivity  success!!");
				callback.onComplete("分享成功", "ok");
			}
			LogUtil.d("", "---ERR_OK");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			LogUtil.d("", "---ERR_USER_CANCEL");
			if (callback != null) {
				callback.onCancel();
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			LogUtil.d("", "---ERR_AUTH_DENIED");
			if (callback != null) {
				callback.onAuthError("授权失败");
			}
			break;
		default:
			break;
		}

		LogUtil.d("dddddd", "weixin3333333333333333333333");
		finish();
	}
}
