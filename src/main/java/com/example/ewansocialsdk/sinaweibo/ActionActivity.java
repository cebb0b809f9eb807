/*
 * Shares text, image and/or media objects to the Weibo client app. The static start method puts
 * the objects and app key into the intent and keeps the listener in a static field. onCreate reads
 * them back and checks the stored access token, then either sends a share request or reports an
 * error and finishes. When a request is sent, the client's answer comes back as a new intent in
 * onNewIntent and is routed to onResponse, which reports to the listener and finishes. onDestroy
 * clears the listener, so results reach it only while this activity is alive.
 */
package com.example.ewansocialsdk.sinaweibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ewansocialsdk.share.ShareSdk;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.constant.WBConstants;

import org.json.JSONObject;

public class ActionActivity extends Activity implements IWeiboHandler.Response{
	
	private IWeiboShareAPI shareApi;
	private String appKey;
	private TextObject textObject;
	private ImageObject imageObject;
	private BaseMediaObject mediaObject;
	
	/**
	 * Static because a listener cannot travel in the intent; a second start call replaces the
	 * listener of any share still in progress.
	 */
	private static ShareSdk.ShareListener<JSONObject> shareListener;
	
	public static void start(Context context, String appkey,TextObject textObject,ImageObject imageObject,BaseMediaObject mediaObject,ShareSdk.ShareListener<JSONObject> listener){
		Intent i = new Intent(context, ActionActivity.class);
        // Required when the caller passes a non-Activity context such as the application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("textobject", textObject);
        i.putExtra("imageobject", imageObject);
        i.putExtra("mediaobject", mediaObject);
        i.putExtra("appkey", appkey);
        shareListener = listener;
        context.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent theme and empty TextView keep this activity invisible while the Weibo
		// client handles the share.
		setTheme(android.R.style.Theme_Translucent);
		super.onCreate(savedInstanceState);
		setContentView(new TextView(this));
		appKey = getIntent().getStringExtra("appkey");
		textObject = getIntent().getParcelableExtra("textobject");
		imageObject = getIntent().getParcelableExtra("imageobject");
		mediaObject = getIntent().getParcelableExtra("mediaobject");
		// A missing or expired token is reported before the Weibo client is contacted, and the
		// activity ends at once.
		Oauth2AccessToken mAccessToken = AuthPrefs.getToken(this);
		if(mAccessToken!=null&&mAccessToken.isSessionValid()){
			update();
		}else{
			notifyError(shareListener, "授权过期");
			finish();
		}
	}
	
	private void update(){
		shareApi = WeiboShareSDK.createWeiboAPI(this, appKey);
		if(shareApi.isWeiboAppSupportAPI()){
			if(shareApi.registerApp()){
				// The client's API level picks the message type: at 10351 or above all three
				// objects travel together, while below it only one object can be sent.
				int supportApi = shareApi.getWeiboAppSupportAPI();
				// 10351 及以上版本支持多消息分享
				if (supportApi >= 10351) {
					WeiboMultiMessage message = new WeiboMultiMessage();
						message.textObject = textObject;
						message.imageObject = imageObject;
						message.mediaObject = mediaObject;
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					request.multiMessage = message;
					// Labels the request with the current time in milliseconds, as a string.
					request.transaction = String.valueOf(System.currentTimeMillis());
					if (!shareApi.sendRequest(request)) 
						notifyError(shareListener, "发送请求到微博失败");
					else
						return;
				}else{
					
					WeiboMessage message = new WeiboMessage();
					// Each later check overwrites the earlier one, so media beats image and image
					// beats text; for example, with text and image both set, only the image is
					// sent.
					if(textObject!=null)
					   message.mediaObject = textObject;
					if(imageObject!=null)
					   message.mediaObject = imageObject;
					if(mediaObject!=null)
						message.mediaObject = mediaObject;
					SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
					request.message = message;
					request.transaction = String.valueOf(System.currentTimeMillis());
					if (!shareApi.sendRequest(request)) 
						notifyError(shareListener, "发送请求到微博失败");
					else
						return;
				}
			}else{
				notifyError(shareListener, "注册到微博失败");
			}
		}else{
			notifyError(shareListener, "微博不支持SSO访问");
		}
	    // Runs when no request was sent. After a sent one the activity stays until onResponse
	    // reports the client's answer and finishes it.
	    finish();
	}
	
	/**
	 * Delivers the result on the UI thread; a null listener is skipped, and the message passed by
	 * onResponse is null.
	 */
	private void notifyResult(final ShareSdk.ShareListener<JSONObject> listener, final JSONObject msg) {
		if(listener != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onComplete("成功", msg);
				}
			});
		}
	}
	
	private void notifyError(final ShareSdk.ShareListener<JSONObject> listener, final String msg) {
		if(listener != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onShareError(msg);
				}
			});
		}
	}
	
	private IWeiboShareAPI createApi(final Context context,String appkey){
		IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), appkey, true);
		api.registerWeiboDownloadListener(new IWeiboDownloadListener() {
			
			@Override
			public void onCancel() {
				 Toast.makeText(context, 
	                        "取消下载", Toast.LENGTH_SHORT).show();
			}
		});
		return api;
	}

	@Override
	protected void onDestroy() {
		// Clearing the static listener stops callbacks that arrive after the activity is gone from
		// reaching the caller.
		shareListener = null; 
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The share API parses the returned intent and calls back into onResponse on this
		// activity.
		shareApi.handleWeiboResponse(intent, this);
		super.onNewIntent(intent);
	}

	@Override
	public void onResponse(BaseResponse response) {
		// Any error code other than these three is ignored, and the activity stays open.
		switch (response.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			notifyResult(shareListener, null);
			finish();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			notifyError(shareListener, "用户取消操作");
			finish();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			notifyError(shareListener, "请求到微博失败");
			finish();
			break;
		}
	}
}
