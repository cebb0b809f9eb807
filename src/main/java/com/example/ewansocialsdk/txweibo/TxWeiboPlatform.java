/*
 * Singleton entry point for sharing a picture with a description. Callers set the static appKey,
 * appId and redirectUrl, call init, and then use getInstance. share checks for a persisted
 * ACCESS_TOKEN. If one exists, it launches ShowLoadingActivity directly. If not, it starts
 * AuthActivity and also registers AuthHelper callbacks: a passed authorization saves the token and
 * starts ShowLoadingActivity, while a missing or mismatched client falls back to Authorize.start.
 * ShowLoadingActivity calls publishPic, whose outcome reaches the caller through notify helpers
 * posted to the main looper.
 */
package com.example.ewansocialsdk.txweibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.share.ShareSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * 腾讯微博接口
 */
public class TxWeiboPlatform extends ShareSdk {

	/**
	 * These must be set before init; the constructor throws if appKey or appId is empty.
	 * redirectUrl is not checked.
	 */
	public static String appId;
	public static String appKey;
	public static String redirectUrl;

	private static final String PLATFORM_NAME = "tx_weibo";
	private static final String SDK_VERSION = "2014.05.17";

	/**
	 * Set only by init.
	 */
	private static TxWeiboPlatform instance;

	private Context mContext;
	private String accessToken;
	private Handler handler;
	private AuthListener<String> listener;
	public Boolean flag = false;
	static final String API_BASE_URL = "https://api.weibo.com/2/";

	/**
	 * Throws IllegalArgumentException rather than returning null when init has not yet succeeded.
	 */
	public static TxWeiboPlatform getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("must call init()");
		}
		return instance;
	}

	/**
	 * Each call builds a new instance. If the constructor throws, the assignment never happens and
	 * any previous instance is kept.
	 */
	public static TxWeiboPlatform init(Context context) {
		instance = new TxWeiboPlatform(context);
		return instance;
	}

	private TxWeiboPlatform(Context context) {
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
			throw new IllegalArgumentException("You must first call Platform.initSinaWeiboPlatform()");
		}
		// The application context keeps the singleton from holding an activity. Because it is not
		// an activity context, both activity start methods add FLAG_ACTIVITY_NEW_TASK.
		mContext = context.getApplicationContext();
		// Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
		// HTTP callback arrives on.
		handler = new Handler(Looper.getMainLooper());
	}

	public String getName() {
		return PLATFORM_NAME;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	/**
	 * Also caches the stored token in accessToken, which share passes straight to
	 * ShowLoadingActivity. An empty string counts as unauthorized, and this is how publishPic's
	 * expiry branch forces a new authorization.
	 */
	public boolean isAuthorized() {
		accessToken = Util.getSharePersistent(mContext, "ACCESS_TOKEN");
		if (accessToken == null || "".equals(accessToken)) {
			return false;
		}
		return true;
	}

	//分享逻辑，先判断是否已经授权，如果授权了直接分享，否则先授权再分享
	public void share(final String description, final Bitmap image, final AuthListener<String> listener) {
		if (isAuthorized()) {
			LogUtil.i("TxWeiboPlatform", "token====<hidden>");
			ShowLoadingActivity.start(mContext, description, accessToken, image, listener);
		} else {
			// This listener also becomes the platform's listener, so AuthActivity starts the share
			// through onComplete when it finds a stored token.
			AuthActivity.start(mContext, appKey, appId, redirectUrl, new AuthListener<String>() {
				@Override
				public void onComplete(String msg, String token) {
					LogUtil.i("TxWeiboPlatform", "description=====" + description);
					LogUtil.i("TxWeiboPlatform", "token====<hidden>");
					LogUtil.i("TxWeiboPlatform", "image====" + image);
					ShowLoadingActivity.start(mContext, description, token, image, listener);
				}

				public void onCancel() {
					notifyCancel(listener, "取消授权");
				}
				@Override
				public void onAuthError(String msg) {
					notifyFail(listener, msg);
				}
			});
			// Runs in the same call, right after AuthActivity is started.
			authorizeThenShare(listener, image, description);
		}
	}
	
	//通过SDK提供的Api进行手机端授权（不用弹出网页中进行授权）
	private void authorizeThenShare(final AuthListener<String> listener, final Bitmap image, final String description) {
		// Long.valueOf throws NumberFormatException when appId is not a decimal number, so appId
		// must be numeric.
		AuthHelper.register(mContext, Long.valueOf(appId), appKey, new OnAuthListener() {

			public void onWeiBoNotInstalled() {
				// 未安装微博客户端时，改用Authorize进行授权
				LogUtil.i("", "onWeiBoNotInstalled");
				AuthHelper.unregister(mContext);
				Authorize.start(mContext, appKey, appId,redirectUrl, new AuthListener<String>() {
					
					@Override
					public void onAuthError(String msg) {
						notifyFail(listener, msg);
					}

					@Override
					public void onComplete(String msg, String token) {
						ShowLoadingActivity.start(mContext, description, token, image, listener);
					}

					@Override
					public void onCancel() {
						notifyCancel(listener,"取消授权");
					}
				});
			}

			public void onWeiboVersionMisMatch() {
				// 微博客户端版本不匹配时，改用Authorize进行授权
				Toast.makeText(mContext, "onWeiboVersionMisMatch", Toast.LENGTH_SHORT).show();
				LogUtil.i("", "onWeiboVersionMisMatch");

				// A version mismatch takes the same path: unregister, then Authorize.start.
				onWeiBoNotInstalled();
			}

			/**
			 * 授权成功时保存 Access Token 等信息，然后开始分享
			 */
			public void onAuthPassed(String name, WeiboToken token) {
				LogUtil.i("passed", "ACCESS_TOKEN====<hidden>");
				Util.saveSharePersistent(mContext, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(mContext, "EXPIRES_IN",String.valueOf(token.expiresIn));
				Util.saveSharePersistent(mContext, "OPEN_ID", token.openID);
				Util.saveSharePersistent(mContext, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(mContext, "CLIENT_ID", appId);
				// Stored in seconds; for example, 1234567 ms is saved as "1234" because the
				// integer division truncates.
				Util.saveSharePersistent(mContext, "AUTHORIZETIME",String.valueOf(System.currentTimeMillis() / 1000l));
				AuthHelper.unregister(mContext);
				// Every callback in this listener unregisters before it continues or reports.
				ShowLoadingActivity.start(mContext, description, token.accessToken, image, listener);
			}
			// Unregisters and reports the client's error to the caller's listener.
			public void onAuthFail(int result, String err) {
				AuthHelper.unregister(mContext);
				notifyFail(listener, err);
			}
		});
	}

	//腾讯微博：发图片
	public void publishPic(final String description, String token, final Bitmap image, final AuthListener<String> listener) {
		AccountModel mAccount = new AccountModel(token);
		WeiboAPI weiboAPI = new WeiboAPI(mAccount);
		try {
			// The try catches only exceptions thrown while issuing the request; the outcome
			// arrives later through onResult.
			weiboAPI.addPic(mContext, description, "json", 0.0, 0.0, image, 0, 0, new HttpCallback() {
				public void onResult(Object object) {

					ModelResult result = (ModelResult) object;
					// Expiry is checked before isSuccess and reported as a plain failure; the
					// stored token is cleared, so the next share authorizes again.
					if (result.isExpires()) {
						Util.saveSharePersistent(mContext, "ACCESS_TOKEN", "");
						Toast.makeText(mContext, result.getError_message(), Toast.LENGTH_SHORT).show();
						TxWeiboPlatform.this.notifyFail(listener, "发送失败");
					} else {
						if (result.isSuccess()) {
							Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
							// The caller receives onComplete("成功", "").
							TxWeiboPlatform.this.notifySuccess(listener, "");
						} else {
							Toast.makeText(mContext, result.getError_message(), Toast.LENGTH_SHORT).show();
							TxWeiboPlatform.this.notifyFail(listener, "发送失败");
						}
					}

				}
			}, null, 4);
		} catch (Exception e) {
			// getMessage may be null, and that null is passed on unchanged.
			TxWeiboPlatform.this.notifyFail(listener, e.getMessage());
		}
	}

	/**
	 * Each notify helper ignores a null listener and always posts, so the callback runs later even
	 * when the caller is already on the main thread.
	 */
	private void notifySuccess(final AuthListener<String> listener, final String msg) {
		if (listener != null) {
			post(new Runnable() {
				public void run() {
					listener.onComplete("成功", msg);
				}
			});
		}
	}

	private void notifyFail(final AuthListener<String> listener, final String msg) {
		if (listener != null) {
			post(new Runnable() {
				public void run() {
					listener.onAuthError(msg);
				}
			});
		}
	}

	private void notifyCancel(final AuthListener<String> listener, final String msg) {
		if (listener != null) {
			post(new Runnable() {
				public void run() {
					listener.onCancel();
				}
			});
		}
	}

	private void post(Runnable r) {
		handler.post(r);
	}

	private TextObject createTextObject(String description) {
		TextObject textObject = new TextObject();
		textObject.text = description;
		return textObject;
	}

	/**
	 * A null image yields an ImageObject with no image set.
	 */
	private ImageObject createImageObject(Bitmap image) {
		ImageObject imageObject = new ImageObject();
		if (image != null) {
			imageObject.setImageObject(image);
		}
		return imageObject;
	}

	/**
	 * AuthActivity reads this to report a stored token.
	 */
	public AuthListener<String> getListener() {
		return listener;
	}

	public void setListener(AuthListener<String> listener) {
		this.listener = listener;
	}

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
}
