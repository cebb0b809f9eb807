/*
 * Wraps Sina Weibo operations behind one process-wide instance: authorization, posting text or
 * picture statuses, following a user, reading a timeline and reading user info. The static appKey
 * and redirectUrl must be set before init builds the instance, which loads any saved token from
 * AuthPrefs; getInstance throws until init has run. The sharing, follow and timeline methods check
 * the cached OAuth2 token first. When it is missing or expired, they start AuthActivity and carry
 * on with the same operation from its callback. REST results pass through the dispatch helpers,
 * which post each listener call to the main thread through a Handler.
 */
package com.example.ewansocialsdk.sinaweibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.ewansocialsdk.share.ShareSdk;
import com.github.kevinsawicki.http.HttpRequest;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for the Sina Weibo platform. Set appKey and redirectUrl, call init, and then use
 * getInstance.
 */
public class SinaWeiboPlatform extends ShareSdk {

	/**
	 * Package-visible and not final. Every REST endpoint here is this prefix plus a relative path,
	 * e.g. "statuses/update.json".
	 */
	static String apiBaseUrl = "https://api.weibo.com/2/";

	private static final String platformName = "sina_weibo";
	private static final String sdkVersion = "2013.11.13";

	/**
	 * Comma-separated scope list built by concatenation. It is only the starting value of
	 * authScopes, which callers may replace before any authorization starts.
	 */
	private static final String defaultAuthScopes = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * Both must be non-empty before init, or the constructor throws IllegalArgumentException.
	 * appKey is also sent as the "source" parameter on every REST call.
	 */
	public static String appKey, redirectUrl;
	public static String authScopes = defaultAuthScopes;
	/**
	 * Replaced on every init call. An earlier instance keeps working with its own cached token.
	 */
	private static SinaWeiboPlatform instance;

	/**
	 * Throws until init has created an instance.
	 */
	public static SinaWeiboPlatform getInstance() {

		// Signals a missing init with IllegalArgumentException.
		if (instance == null) {
			throw new IllegalArgumentException("must call init()");
		}
		return instance;
	}

	/**
	 * Each call builds a fresh instance, reloads the saved token and replaces the stored one. It
	 * fails with the constructor's exception when appKey or redirectUrl is empty.
	 */
	public static SinaWeiboPlatform init(Context context) {
		instance = new SinaWeiboPlatform(context);
		return instance;
	}

	private Context mContext;
	/**
	 * Shared by every operation and replaced by the authorization callbacks in authorize,
	 * shareText and shareImage.
	 */
	private Oauth2AccessToken accessToken;
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread even when the result
	 * arrives on a worker thread.
	 */
	private Handler mainHandler;

	private SinaWeiboPlatform(Context context) {
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(redirectUrl)) {
			throw new IllegalArgumentException(
					"You must first call Platform.initSinaWeiboPlatform()");
		}

		// Only the application context is kept, so the long-lived singleton holds no Activity.
		mContext = context.getApplicationContext();
		// May be null when nothing is saved; isAuthorized treats null as unauthorized.
		accessToken = AuthPrefs.getToken(mContext);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public String getName() {
		return platformName;
	}

	@Override
	public String getSDKVersion() {
		return sdkVersion;
	}

	/**
	 * 授权，已授权时直接回调当前令牌
	 * 
	 * @param listener
	 */
	public void authorize(final AuthListener<Oauth2AccessToken> listener) {

		// With a valid token, no activity starts and the listener receives the current token at
		// once on the caller's thread. On the auth path, the listener is called directly from
		// AuthActivity's callbacks, not through mainHandler.
		if (!isAuthorized()) {
			AuthActivity.start(mContext, appKey, redirectUrl,  authScopes,
					new AuthListener<Oauth2AccessToken>() {

						@Override
						public void onComplete(String value, Oauth2AccessToken t) {
							onAuthorized(value, t);
						}

						public void onAuthorized(String authCode, Oauth2AccessToken t) {
							// Storing t lets later isAuthorized checks skip the auth flow until it
							// expires.
							accessToken = t;
							if (listener != null)
								listener.onComplete(authCode, accessToken);
						}

						@Override
						public void onCancel() {
							if (listener != null)
								listener.onCancel();
						}

						@Override
						public void onAuthError(String msg) {
							if (listener != null)
								listener.onAuthError(msg);
						}
					});
		} else if (listener != null) {
			listener.onComplete("授权成功", accessToken);
		}
	}

	public boolean isAuthorized() {
		// Null and expired tokens both count as unauthorized.
		if (accessToken != null && accessToken.isSessionValid()) {
			return true;
		}
		return false;
	}

	public void shareText(final String text,
			final ShareListener<JSONObject> listener) {
		// With a valid token the share goes out directly. Otherwise authorization runs first, and
		// cancel or error reach the listener's onShareError through dispatchFailure.
		if (isAuthorized()) {
			dispatchShareText(text, accessToken.getToken(), listener);
		} else {
			AuthActivity.start(mContext, appKey, redirectUrl, authScopes,
					new AuthListener<Oauth2AccessToken>() {

						@Override
						public void onComplete(String value, Oauth2AccessToken t) {
							onAuthorized(value, t);
						}

						public void onAuthorized(String authCode, Oauth2AccessToken t) {
							// The new token is cached before sharing, so later calls reuse it.
							accessToken = t;
							dispatchShareText(text, accessToken.getToken(),
									listener);
						}

						@Override
						public void onCancel() {
							dispatchFailure(listener, "取消授权");
						}

						@Override
						public void onAuthError(String msg) {
							dispatchFailure(listener, msg);
						}
					});
		}
	}

	private void dispatchShareText(final String text, String token,
			final ShareListener<JSONObject> listener) {
		// A new IWeiboShareAPI is built on each call. If the installed Weibo app supports the
		// share API, ActionActivity shares the text without using the token. Otherwise the text is
		// posted through the statuses/update REST call.
		if (createShareApi(mContext, appKey).isWeiboAppSupportAPI()) {
			ActionActivity.start(mContext, appKey, buildTextObject(text),
					null, null, listener);
		} else {
			postStatus(text, token, listener);
		}
	}

	public void shareImage(final String description, final Bitmap image,
			final AuthListener<JSONObject> listener) {
		// Takes an AuthListener, not a ShareListener. ShowLoadingActivity receives the
		// description, token and bitmap. On the auth path, cancel maps to listener.onCancel and
		// errors map to onAuthError, both posted to the main thread.
		if (isAuthorized()) {
			ShowLoadingActivity.start(mContext, appKey, description,
					accessToken.getToken(), image, listener);
		} else {
			AuthActivity.start(mContext, appKey, redirectUrl, authScopes,
					new AuthListener<Oauth2AccessToken>() {

						@Override
						public void onComplete(String value, Oauth2AccessToken t) {
							onAuthorized(value, t);
						}

						public void onAuthorized(String authCode, Oauth2AccessToken t) {
							accessToken = t;
							ShowLoadingActivity.start(mContext, appKey,
									description, accessToken.getToken(), image,
									listener);
						}

						@Override
						public void onCancel() {
							dispatchAuthCancel(listener, "取消授权");
						}

						@Override
						public void onAuthError(String msg) {
							dispatchAuthFailure(listener, msg);
						}
					});
		}
	}

	/**
	 * Encodes the bitmap as PNG in memory and posts it with the text to statuses/upload.json. A
	 * null or recycled bitmap makes it return without any listener callback.
	 */
	public void uploadPicture(final String text, final String access_token,
			Bitmap image, final ShareListener<JSONObject> listener) {
		createShareApi(mContext, appKey);
		if (image != null && !image.isRecycled()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality value 100.
			image.compress(Bitmap.CompressFormat.PNG, 100, baos);
			final ByteArrayInputStream swapStream = new ByteArrayInputStream(
					baos.toByteArray());
			try {
				// toByteArray has already copied the bytes, so closing baos leaves swapStream
				// readable.
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			postStatusWithPicture(text, access_token, swapStream, listener);
		}
	}

	private IWeiboShareAPI createShareApi(final Context context, String appkey) {
		// Each call returns a new API object.
		IWeiboShareAPI shareAPI = WeiboShareSDK.createWeiboAPI(
				context.getApplicationContext(), appkey, true);
		// The only reaction to the download dialog here is a toast shown with the given context
		// when the user cancels.
		shareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {

			public void onCancel() {
				Toast.makeText(context, "取消下载", Toast.LENGTH_SHORT).show();
			}
		});
		return shareAPI;
	}

	/**
	 * 发布微博
	 * 
	 * @param text
	 * @param accessToken
	 * @param listener
	 */
	private void postStatus(String text, String accessToken,
			final ShareListener<JSONObject> listener) {

		// Null or empty text returns without calling the listener, so the caller gets no callback
		// at all.
		if (TextUtils.isEmpty(text)) {
			return;
		}

		// Sent as a POST to statuses/update.json with source, access_token and status.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", appKey);
		bundle.add("access_token", accessToken);
		bundle.add("status", text);
		String url = apiBaseUrl + "statuses/update.json";

		// onStream is ignored. A body that fails JSON parsing becomes a failure. Every outcome
		// goes through the dispatch helpers, so the listener runs on the main thread.
		WeiboRequest.request(url, bundle, "POST",
				new RequestListener() {

					@Override
					public void onStream(ByteArrayOutputStream stream) {
					}

					@Override
					public void onIOException(IOException e) {
						dispatchFailure(listener, e.getMessage());
					}

					@Override
					public void onException(WeiboException e) {
						dispatchFailure(listener, e.getMessage());
					}

					@Override
					public void onComplete(String value) {
						try {
							dispatchSuccess(listener, new JSONObject(value));
						} catch (JSONException e) {
							dispatchFailure(listener, e.getMessage());
						}
					}
				});
	}

	/**
	 * 发布图片微博
	 * 
	 * @param text
	 * @param accessToken
	 * @param picInputStream
	 *            上传的图片
	 * @param listener
	 */
	private void postStatusWithPicture(final String text,
			final String accessToken, final InputStream picInputStream,
			final ShareListener<JSONObject> listener) {
		// Without a picture stream, the call falls back to a text-only post.
		if (picInputStream == null) {
			postStatus(text, accessToken, listener);
			return;
		}

		// The HttpRequest calls block, and Android forbids network I/O on the main thread, so the
		// upload runs on its own thread.
		new Thread() {
			@Override
			public void run() {
				String url = SinaWeiboPlatform.apiBaseUrl
						+ "statuses/upload.json";

				// Multipart body with the picture part named "pic", filename "pic" and content
				// type image/png, read from picInputStream.
				HttpRequest request = HttpRequest
						.post(url)
						.part("source", appKey)
						.part("status", text)
						.part("access_token", accessToken)
						.part("pic", "pic", "image/png", picInputStream);
				// A close failure is reported to the listener, and the method goes on to read the
				// response anyway.
				try {
					picInputStream.close();
				} catch (IOException e) {
					dispatchFailure(listener, e.getMessage());
				}

				try {
					// code() performs the request. Only 200 is parsed as JSON; any other code is
					// reported as text, e.g. 403 becomes "Http StatusCode:403". Runtime failures
					// from the request fall to the outer catch.
					int statusCode = request.code();
					if (statusCode == 200) {
						String value = request.body();
						try {
							dispatchSuccess(listener, new JSONObject(value));
						} catch (JSONException e) {
							dispatchFailure(listener, e.getMessage());
						}
					} else {
						dispatchFailure(listener, "Http StatusCode:"
								+ statusCode);
					}
				} catch (Exception e) {
					dispatchFailure(listener, e.getMessage());
				}
			}
		}.start();
	}

	public void followUser(String uid, ShareListener<JSONObject> listener) {

		followUserAuthorized(uid, listener);
	}

	private void followUserAuthorized(final String uid,
			final ShareListener<JSONObject> listener) {
		// With no valid token this goes through authorize, which caches the new token before
		// calling back. The token used for the follow is then read back from AuthPrefs rather than
		// taken from t.
		if (accessToken != null && accessToken.isSessionValid()) {
			createFriendship(uid, accessToken.getToken(), listener);
		} else {
			authorize(new AuthListener<Oauth2AccessToken>() {

				@Override
				public void onComplete(String value, Oauth2AccessToken t) {
					onAuthorized(value, t);
				}

				public void onAuthorized(String authCode, Oauth2AccessToken t) {
					Oauth2AccessToken mAccessToken = AuthPrefs
							.getToken(mContext);
					createFriendship(uid, mAccessToken.getToken(), listener);
				}

				@Override
				public void onCancel() {
					dispatchFailure(listener, "取消授权");
				}

				@Override
				public void onAuthError(String msg) {
					dispatchFailure(listener, msg);
				}
			});
		}

	}

	/**
	 * 关注用户
	 * 
	 * @param uid
	 * @param accessToken
	 * @param listener
	 */
	private void createFriendship(String uid, String accessToken,
			final ShareListener<JSONObject> listener) {
		// Sent as a POST to friendships/create.json, with the target user's uid alongside source
		// and access_token.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", appKey);
		bundle.add("access_token", accessToken);
		bundle.add("uid", uid);
		String url = apiBaseUrl + "friendships/create.json";

		WeiboRequest.request(url, bundle, "POST",
				new RequestListener() {

					@Override
					public void onStream(ByteArrayOutputStream stream) {
					}

					@Override
					public void onIOException(IOException e) {
						dispatchFailure(listener, e.getMessage());
					}

					@Override
					public void onException(WeiboException e) {
						dispatchFailure(listener, e.getMessage());
					}

					@Override
					public void onComplete(String value) {
						try {
							dispatchSuccess(listener, new JSONObject(value));
						} catch (JSONException e) {
							dispatchFailure(listener, e.getMessage());
						}
					}
				});

	}

	public void getUserTimeline(String uid, int count, int page,
			final ShareListener<JSONObject> listener) {
		// Same flow as followUser: use the cached token, or authorize first and then read the
		// token from AuthPrefs.
		fetchUserTimeline(uid, count, page, listener);
	}

	private void fetchUserTimeline(final String uid, final int count,
			final int page, final ShareListener<JSONObject> listener) {
		if (accessToken != null && accessToken.isSessionValid()) {
			requestUserTimeline(uid, count, page, accessToken.getToken(),
					listener);
		} else {
			authorize(new AuthListener<Oauth2AccessToken>() {

				@Override
				public void onComplete(String value, Oauth2AccessToken t) {
					onAuthorized(value, t);
				}

				public void onAuthorized(String authCode, Oauth2AccessToken t) {
					Oauth2AccessToken mAccessToken = AuthPrefs
							.getToken(mContext);
					requestUserTimeline(uid, count, page,
							mAccessToken.getToken(), listener);
				}

				@Override
				public void onCancel() {
					dispatchFailure(listener, "取消授权");
				}

				@Override
				public void onAuthError(String msg) {
					dispatchFailure(listener, msg);
				}
			});
		}
	}

	/**
	 * 获取用户发表的微博
	 * 
	 * @param uid
	 * @param count
	 * @param page
	 * @param accessToken
	 * @param listener
	 */
	private void requestUserTimeline(String uid, int count, int page,
			String accessToken, final ShareListener<JSONObject> listener) {
		// Sent as a GET to statuses/user_timeline.json. count and page go out as decimal strings,
		// e.g. count 20 and page 2 become "20" and "2", with no range check here.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", appKey);
		bundle.add("access_token", accessToken);
		bundle.add("uid", uid);
		bundle.add("count", String.valueOf(count));
		bundle.add("page", String.valueOf(page));
		String url = apiBaseUrl + "statuses/user_timeline.json";

		WeiboRequest.request(url, bundle, "GET",
				new RequestListener() {

					@Override
					public void onStream(ByteArrayOutputStream stream) {
					}

					@Override
					public void onIOException(IOException e) {
						dispatchFailure(listener, e.getMessage());
					}

					@Override
					public void onException(WeiboException e) {
						dispatchFailure(listener, e.getMessage());
					}

					@Override
					public void onComplete(String response) {
						try {
							dispatchSuccess(listener, new JSONObject(response));
						} catch (JSONException e) {
							dispatchFailure(listener, e.getMessage());
						}
					}
				});
	}

	public void getSelfUserInfo(final ShareListener<JSONObject> listener) {
		// The uid comes from AuthPrefs. When it is missing or empty, the listener fails with an
		// empty message and no auth flow starts.
		String uid = AuthPrefs.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			getUserInfo(uid, listener);
		} else {
			dispatchFailure(listener, "");
		}
	}

	public void getUserInfo(final String uid,
			final ShareListener<JSONObject> listener) {

		// Unlike the follow and timeline calls, an invalid token fails at once instead of starting
		// authorization.
		if (accessToken != null && accessToken.isSessionValid()) {
			requestUserInfo(uid, accessToken.getToken(), listener);
		} else {
			dispatchFailure(listener, "");
		}
	}

	private void requestUserInfo(String uid, String accessToken,
			final ShareListener<JSONObject> listener) {
		// Sent as a GET to users/show.json, with the same parsing and dispatch as the other REST
		// calls.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", appKey);
		bundle.add("access_token", accessToken);
		bundle.add("uid", uid);
		String url = apiBaseUrl + "users/show.json";

		WeiboRequest.request(url, bundle, "GET",
				new RequestListener() {

					@Override
					public void onStream(ByteArrayOutputStream stream) {
					}

					@Override
					public void onIOException(IOException e) {
						dispatchFailure(listener, e.getMessage());
					}

					@Override
					public void onException(WeiboException e) {
						dispatchFailure(listener, e.getMessage());
					}

					@Override
					public void onComplete(String response) {
						try {
							dispatchSuccess(listener, new JSONObject(response));
						} catch (JSONException e) {
							dispatchFailure(listener, e.getMessage());
						}
					}
				});
	}

	private void dispatchSuccess(final ShareListener<JSONObject> listener,
			final JSONObject msg) {
		// A null listener means nothing is posted. Otherwise the call is always queued on the main
		// thread, so it arrives later even when the caller is already on that thread.
		if (listener != null)
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onComplete("成功", msg);
				}
			});
	}

	private void dispatchFailure(final ShareListener<JSONObject> listener,
			final String msg) {
		if (listener != null)
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onShareError(msg);
				}
			});
	}

	private void dispatchAuthSuccess(final AuthListener<JSONObject> listener,
			final JSONObject msg) {
		if (listener != null)
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onComplete("成功", msg);
				}
			});
	}

	private void dispatchAuthFailure(final AuthListener<JSONObject> listener,
			final String msg) {
		// AuthListener counterpart of dispatchFailure, used on shareImage's authorization path.
		if (listener != null)
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onAuthError(msg);
				}
			});
	}

	private void dispatchAuthCancel(final AuthListener<JSONObject> listener,
			final String msg) {
		// msg is dropped because onCancel takes no argument.
		if (listener != null)
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onCancel();
				}
			});
	}

	private void runOnMainThread(Runnable runnable) {
		// Queues the runnable on the main looper rather than running it inline.
		mainHandler.post(runnable);
	}

	private TextObject buildTextObject(String content) {
		TextObject textObject = new TextObject();
		// The text is wrapped for ActionActivity's share through the Weibo app.
		textObject.text = content;
		return textObject;
	}

	private ImageObject buildImageObject(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		// A null bitmap returns an ImageObject with no image set.
		if (bitmap != null)
			imageObject.setImageObject(bitmap);
		return imageObject;
	}

}
