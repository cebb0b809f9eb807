/*
 * Offers QQ login and Qzone sharing through ShareSdk, holding one Tencent instance built from the
 * application context. The static appId, appKey and appSecret are assigned from outside before
 * init, and each init replaces the singleton. login reuses the held session when it is valid and
 * otherwise starts AuthActivity, adopting the Tencent it returns. share builds a Qzone bundle and
 * calls shareToQzone on a new thread, and the results go through a main-looper Handler before
 * reaching the listener.
 */
package com.example.ewansocialsdk.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.share.ShareSdk;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * This is a singleton. The static appId, appKey and appSecret must be set before init, or
 * construction throws.
 */
public class TencentPlatform extends ShareSdk {
	private Context mContext;

	private static final String NAME = "tencent_qq";
	private static final String SDK_VERSION = "2013.11.13";
	/**
	 * A comma-separated permission list, used as the login scope unless defaultScope is
	 * reassigned.
	 */
	private static final String DEFAULT_SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

	public static String appId;
	public static String defaultScope = DEFAULT_SCOPE;
	public static String appKey;
	public static String appSecret;

	/**
	 * Replaced by the Tencent from AuthActivity once a login completes. isLoggedIn and share use
	 * whichever instance is current.
	 */
	private Tencent tencent;
	/**
	 * Bound to the main looper, so posted results run on the UI thread whatever thread the
	 * constructor ran on.
	 */
	private Handler mainHandler;

	private static TencentPlatform instance;

	/**
	 * Throws until init has run at least once.
	 */
	public static TencentPlatform getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("must call init()");
		}
		return instance;
	}

	public static TencentPlatform init(Context context) {
		// Each call builds a new instance, dropping the previous one together with its Tencent.
		instance = new TencentPlatform(context);
		return instance;
	}

	private TencentPlatform(Context context) {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
				|| TextUtils.isEmpty(appSecret)) {
			throw new IllegalArgumentException(
					"You must first call Platform.initQQPlatform()");
		}
		// Keeps the application context rather than the caller's, so the singleton does not hold
		// on to an activity.
		mContext = context.getApplicationContext();
		tencent = Tencent.createInstance(appId, mContext);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public void login(final AuthListener<Tencent> listener) {
		if (!tencent.isSessionValid()) {
			// mContext is the application context, which AuthActivity.start can launch from
			// because it adds FLAG_ACTIVITY_NEW_TASK.
			AuthActivity.start(mContext, appId, defaultScope,
					new AuthListener<Tencent>() {

						// Adopts the returned Tencent before telling the caller, so isLoggedIn and
						// share use the new session straight away. This covers both a reused
						// stored session and a fresh login.
						public void onAuthComplete(String msg, Tencent token) {
							tencent = token;
							if (listener != null) {
								listener.onComplete(msg, token);
							}
						}

						@Override
						public void onCancel() {
							if (listener != null) {
								listener.onCancel();
							}
						}

						@Override
						public void onAuthError(String msg) {
							if (listener != null) {
								listener.onAuthError(msg);
							}
						}

						@Override
						public void onComplete(String msg, Tencent token) {
							onAuthComplete(msg, token);
						}
					});
		} else if (listener != null) {
			// A valid held session reports success at once on the calling thread, with the fixed
			// message and without starting any activity.
			listener.onComplete("授权成功", tencent);
		}
	}

	public boolean isLoggedIn() {
		if (tencent.isSessionValid()) {
			return true;
		}
		return false;
	}

	public void share(final Activity act, final String title,
			String imageUrl, final String targetUrl,
			final String summary, final AuthListener<String> listener) {

		final Bundle bundle = new Bundle();
		// The share uses one image, and imageUrl is added to the list even when it is null.
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("targetUrl", targetUrl);
		bundle.putString("summary", summary);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imageUrl);
		bundle.putStringArrayList("imageUrl", imageUrls);
		// shareToQzone runs on a new thread. Its callbacks pass results to the post helpers, which
		// hop to the main thread instead of calling the listener directly.
		new Thread(new Runnable() {

			@Override
			public void run() {

				tencent.shareToQzone(act, bundle, new IUiListener() {

					@Override
					public void onError(UiError e) {
						LogUtil.d("", "shareToQzone   onError!!");
						postError(listener,e.errorMessage);
					}

					@Override
					public void onComplete(Object response) {
						LogUtil.d("", "shareToQzone   onComplete!!");
						postSuccess(listener,"分享完成");
					}

					@Override
					public void onCancel() {
						LogUtil.d("", "shareToQzone   onCancel!!");
						postCancel(listener);
					}
				});
			}
		}).start();
	}

	/**
	 * The three post helpers return early on a null listener, and otherwise queue the call through
	 * post.
	 */
	private void postSuccess(final AuthListener<String> listener,
			final String msg) {
		if (null == listener) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete("成功", msg);
			}
		});
	}

	private void postError(final AuthListener<String> listener, final String msg) {
		if (null == listener) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAuthError(msg);
			}
		});
	}

	private void postCancel(final AuthListener<String> listener) {
		if (null == listener) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/**
	 * Handler.post queues r on the main looper and returns at once, so the listener runs later on
	 * the UI thread.
	 */
	private void post(Runnable r) {
		mainHandler.post(r);
	}
}
