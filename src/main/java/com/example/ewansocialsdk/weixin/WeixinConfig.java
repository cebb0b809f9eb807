package com.example.ewansocialsdk.weixin;

import android.content.Context;
import android.graphics.Bitmap;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.share.ShareSdk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat share setup. Static appId and appKey must be set before init, which replaces the
 * instance. A share goes through WXCallbackActivity, which sends it and turns WeChat's reply into
 * the listener's result.
 */
public class WeixinConfig {
	private static final String TAG = WeixinConfig.class.getSimpleName();
	private static final int THUMB_SIZE = 120;

	public static String appId;
	public static String appKey;

	private static WeixinConfig instance;

	private Context mContext;
	private IWXAPI api;
	private boolean directShare;

	private WeixinConfig(Context context) {
		mContext = context;
		api = WXAPIFactory.createWXAPI(context, appId, false);
		api.registerApp(appId);
	}

	public static WeixinConfig init(Context context) {
		instance = new WeixinConfig(context);
		return instance;
	}

	public static WeixinConfig getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("must call init()");
		}
		return instance;
	}

	public IWXAPI getApi() {
		return api;
	}

	public boolean isDirectShare() {
		return directShare;
	}

	public void setDirectShare(boolean directShare) {
		this.directShare = directShare;
	}

	/** Shares to Moments through WXCallbackActivity, or tells the listener WeChat is missing. */
	public void share(Bitmap bitmap, String url, String title, String content,
			ShareSdk.AuthListener<String> listener) {
		if (!api.isWXAppInstalled()) {
			if (listener != null) {
				listener.onAuthError("您还没有安装微信，请先安装微信客户端");
			}
			return;
		}
		setDirectShare(true);
		WXCallbackActivity.launch(mContext, bitmap, url, title, content, listener);
	}

	/** Sends a web page message to Moments, or to a chat when toTimeline is false. */
	public boolean share(Bitmap bitmap, String url, String title, String content,
			boolean toTimeline) {
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = content;
		if (bitmap != null) {
			msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		boolean sent = api.sendReq(req);
		LogUtil.d(TAG, "sendReq " + sent);
		return sent;
	}
}
