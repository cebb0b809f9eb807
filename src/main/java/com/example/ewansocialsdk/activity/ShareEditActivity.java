/*
 * Provides the share-edit screen for one platform, picked by the int "ShareType" extra: the user
 * edits the text, sees a preview image and posts it through that platform's SDK. onCreate inflates
 * a landscape or portrait layout, then runs init, loadShareConfig and bindListeners in that order.
 * init reads the extras and finds the views; loadShareConfig looks up the platform's credentials
 * in InitCache and initialises its SDK; bindListeners then wires the clicks. Every share callback
 * shows a toast, passes a success, fail or cancel code to the share-board listener if one is set,
 * and closes the screen. Success also calls reportShareResult, which sends a bind request. Preview
 * bitmaps are shared with ShareShowPicActivity through the static AppConfig.previewScreenShot and
 * AppConfig.lastScreenShot fields.
 */
package com.example.ewansocialsdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ewan.common.net.Callback;
import cn.ewan.common.net.Response;
import cn.ewan.common.util.ImageUtil;
import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.activity2.BaseActivity;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.common.StringUtil2;
import com.example.ewansocialsdk.data.ApiRequest;
import com.example.ewansocialsdk.data.InitCache;
import com.example.ewansocialsdk.data.SdBitmapCache;
import com.example.ewansocialsdk.image.ImageLoader;
import com.example.ewansocialsdk.listener.ImageLoadListener;
import com.example.ewansocialsdk.open.EwanSocialCallBackCode;
import com.example.ewansocialsdk.open.EwanSocialPlatform;
import com.example.ewansocialsdk.open.ScreenOrientation;
import com.example.ewansocialsdk.qq.TencentPlatform;
import com.example.ewansocialsdk.share.ShareSdk;
import com.example.ewansocialsdk.share.ShareSdk.AuthListener;
import com.example.ewansocialsdk.share3.PlatformInfo;
import com.example.ewansocialsdk.share3.SharePlatform;
import com.example.ewansocialsdk.sinaweibo.SinaWeiboPlatform;
import com.example.ewansocialsdk.txweibo.TxWeiboPlatform;
import com.example.ewansocialsdk.ui.TitleBar;
import com.example.ewansocialsdk.weixin.WeixinConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * The three public keys name the string extras that init reads; a caller that omits them leaves
 * the values null, and reportShareResult passes them on unchanged.
 */
public class ShareEditActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = ShareEditActivity.class.getSimpleName();
	public static final String SERVER_ID_KEY = "server_id";
	public static final String OPEN_ID_KEY = "open_id";
	public static final String CUSTOM_INFO_KEY = "custom_info";

	private TitleBar titleBar;
	private FrameLayout rootView;
	private EditText contentEdit;
	private TextView wordCountText;
	private ImageView shareImage;

	/**
	 * Used only to build the "count/120" counter text and to guard adding the watcher; the watcher
	 * shown here updates the count but does not cut the text.
	 */
	private int maxLength = 120;
	/**
	 * Read from the "ShareType" extra with a default of 0. It is matched against
	 * PlatformInfo.getPlatformId, mapped with SharePlatform.fromType, sent as the plat= query
	 * value and passed to ShareShowPicActivity.
	 */
	private int shareType;
	private String serverId;
	private String openId;
	private String platformName;
	private String customInfo;

	private List<PlatformInfo> shareList;

	/**
	 * Filled by loadShareConfig from the matching PlatformInfo entry; they stay null when no entry
	 * matches shareType.
	 */
	private String appId;
	private String appKey;
	private String authUrl;
	
	private String pendingText;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The layout and the locked orientation both follow the global AppConfig setting, so the
		// land and port layouts must define the same view ids.
		if (AppConfig.screenOrientation == ScreenOrientation.horizontal) {
			rootView = (FrameLayout) LayoutInflater
					.from(this)
					.inflate(
							ResourceIds.Layout.shareeditLand,
							null, false);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横向
		} else {
			rootView = (FrameLayout) LayoutInflater
					.from(this)
					.inflate(
							ResourceIds.Layout.shareeditPort,
							null, false);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 纵向
		}
		// The content view must be set before init, because init looks up the title container
		// through the activity's own findViewById.
		setContentView(rootView);

		// init has to run first: loadShareConfig writes to shareImage and titleBar, and
		// bindListeners dereferences them, and both are assigned only in init.
		init();
		loadShareConfig();
		bindListeners();

	}

	private void bindListeners() {
		titleBar.getRightBtn().setOnClickListener(this);
		titleBar.getLeftBtn().setOnClickListener(this);
		shareImage.setOnClickListener(this);
	}

	private void init() {

		// The TitleBar is built in code and added to the layout's title container at a fixed
		// height of 50dp, converted to pixels for the screen's density.
		LinearLayout titleLayout = (LinearLayout) this.findViewById(ResourceIds.Id.title);
		titleBar = new TitleBar(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ImageUtil.dip2px(this, 50));
		titleBar.setLayoutParams(params);
		titleLayout.addView(titleBar);

		// Missing extras leave shareType at 0 and the string ids null; they are not checked here.
		if (getIntent() != null) {
			shareType = getIntent().getIntExtra("ShareType", 0);
			serverId = getIntent().getStringExtra(SERVER_ID_KEY);
			openId = getIntent().getStringExtra(OPEN_ID_KEY);
			customInfo = getIntent().getStringExtra(CUSTOM_INFO_KEY);
		}

		shareImage = (ImageView) rootView
				.findViewById(ResourceIds.Id.showImageId);
		contentEdit = (EditText) rootView
				.findViewById(ResourceIds.Id.shareeditEt);
		wordCountText = (TextView) rootView
				.findViewById(ResourceIds.Id.editLengthIndicate);

		// 初始化字数显示
		contentEdit.setText(InitCache.getInit(ShareEditActivity.this)
				.getShareContent());// 初始化需要分享的文字信息
		// Moves the cursor to the end of the prefilled text so that typing appends to it.
		contentEdit.setSelection(contentEdit.getText()
				.length());
		
		// Sets the counter once for the prefilled text, because the watcher fires only on later
		// edits. For example, a prefilled text of 30 characters shows "30/120".
		wordCountText.setText(contentEdit.getText().length() + "/" + maxLength);
		
		// 输入框字数配置
		if (contentEdit != null && maxLength > 0) {
			// onTextChanged recounts the whole text each time instead of adding the change.
			// Pasting 10 characters into a 30-character text therefore shows "40/120".
			contentEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String text = s.toString();
					// 获取已输入字数
					int curLength = text.length();
					wordCountText
							.setText(curLength + "/" + maxLength);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	// 加载分享配置
	private void loadShareConfig() {
		// Scans every configured platform without stopping early, so if two entries share an id,
		// the last one's credentials win.
		shareList = InitCache.getInit(
				ShareEditActivity.this).getPlatforms();
		for (int i = 0; i < shareList.size(); i++) {
			if (shareList.get(i).getPlatformId() == shareType) {
				appId = shareList.get(i).getAppId();
				appKey = shareList.get(i).getAppKey();
				authUrl = shareList.get(i).getUrl();
				platformName = shareList.get(i).getPlatformName();
				LogUtil.i(TAG, "mAppId = " + appId);
				LogUtil.i(TAG, "mAppKey = " + appKey);
				LogUtil.i(TAG, "mAuthUrl = " + authUrl);
			}
		}

		// Qzone previews AppConfig.previewScreenShot, or downloads the configured share image when
		// that is null. The other platforms preview AppConfig.lastScreenShot, and only if it is
		// set.
		if (SharePlatform.fromType(shareType) == SharePlatform.qzone) {
			// 初始化调用腾讯分享
			ShareSdk.initQQ(this, appId, "示例", authUrl);
			if (AppConfig.previewScreenShot != null) {
				shareImage.setImageBitmap(ImageUtil.toRoundCorner(AppConfig.previewScreenShot, 50));
			} else {
				imageLoader = ImageLoader.getInstance();
				final String bitmapUrl=InitCache.getInit(ShareEditActivity.this).getShareImgUrl();
				if(!StringUtil2.isEmpty(bitmapUrl)){
					// loadImage is called with no ImageView. A bitmap it returns at once is shown
					// by the check below. A bitmap that arrives later through display() is saved
					// to SdBitmapCache under its URL and stored in previewScreenShot, so that
					// ShareShowPicActivity can show it too.
					Bitmap previewBmp = imageLoader.loadImage(null, bitmapUrl, 1L, true, new ImageLoadListener() {
						
						@Override
						public void display(Bitmap imageBitmap, ImageView imageView, long requestId) {
							if (imageBitmap != null) {
									SdBitmapCache.getInstance().saveBitmap(imageBitmap, bitmapUrl, 3);//保存当前图片
									AppConfig.previewScreenShot = imageBitmap;
									shareImage.setImageBitmap(ImageUtil.toRoundCorner(AppConfig.previewScreenShot, 50));
							}
						}
					});
					if (previewBmp!=null) {
						AppConfig.previewScreenShot = previewBmp;
						shareImage.setImageBitmap(ImageUtil.toRoundCorner(AppConfig.previewScreenShot, 50));
					}
				}
			}
		} else if (SharePlatform.fromType(shareType) == SharePlatform.tx) {
			ShareSdk.initTxWeibo(this, appKey, appId, authUrl);
			if (AppConfig.lastScreenShot != null)
			shareImage.setImageBitmap(ImageUtil.toRoundCorner(AppConfig.lastScreenShot, 50));
		} else if (SharePlatform.fromType(shareType) == SharePlatform.sina) {
			ShareSdk.initWeibo(this, appKey, authUrl);
			if (AppConfig.lastScreenShot != null)
			shareImage.setImageBitmap(ImageUtil.toRoundCorner(AppConfig.lastScreenShot, 50));
		} else if (SharePlatform.fromType(shareType) == SharePlatform.wxcircle) {
			ShareSdk.initWeixin(this, appId, "示例");
			if (AppConfig.lastScreenShot != null)
			shareImage.setImageBitmap(ImageUtil.toRoundCorner(AppConfig.lastScreenShot, 50));
		}
		// The title is built from platformName. When no platform entry matched, Java string
		// concatenation turns the null into the text "null".
		titleBar.getTitleTv().setText("分享到" + platformName);
	}

	/**
	 * Hides the keyboard first for every click, then dispatches on the view that was clicked:
	 * back, send or the preview image.
	 */
	@Override
	public void onClick(View v) {
		// hide input pannel
		hideSoftInput();

		// Back from the title bar reports a cancel to the share-board listener. The hardware back
		// key in onKeyDown only finishes the screen.
		if (v.equals(titleBar.getLeftBtn())) {
			/**
			 * 当用户点击title bar的左按钮(返回)时，我们结束当前的Activity页面。
			 */
			if (EwanSocialPlatform.getInstance().getShareBoardListener() != null) {
				EwanSocialPlatform.getInstance().getShareBoardListener()
						.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_CANCEL);
			}
			finish();
		} else if (v.equals(titleBar.getRightBtn())) {
			// 拼接信息
			String url = InitCache.getInit(ShareEditActivity.this)
					.getShareUrl()
					+ "?"
					+ "&appid="
					+ AppConfig.appId
					+ "&packetid="
					+ AppConfig.channelId
					+ "&plat=" + shareType;
			// Both strings are trimmed. weixinContent leaves out the link because the WeChat share
			// receives the url on its own.
			String sContent = contentEdit.getText().toString().trim() + url;
			String weixinContent = contentEdit.getText().toString().trim();
			// Disables the send button so that a second tap cannot start another share. onResume
			// turns it back on when the screen comes to the front again, for example after a
			// platform's own UI closes.
			titleBar.getRightBtn().setClickable(false);

			LogUtil.i(TAG, "Share sContent ==" + sContent);
			LogUtil.i(TAG, "Share weixinContent ==" + weixinContent);

			if (SharePlatform.fromType(shareType) == SharePlatform.qzone) {
				LogUtil.i(TAG, "ShareType.qzone");
				LogUtil.i(TAG, "ShareType.url = " + InitCache
						.getInit(ShareEditActivity.this)
						.getShareImgUrl());
				// Qzone shares by image URL, not by bitmap: it passes the InitCache share image
				// URL, the built link and the full text with the link.
				TencentPlatform mQqPlatform = TencentPlatform
						.getInstance();
				// 分享到空间上
				mQqPlatform.share(ShareEditActivity.this, "示例游戏分享",
						InitCache.getInit(ShareEditActivity.this)
								.getShareImgUrl(),
						url, sContent, new AuthListener() {

							@Override
							public void onAuthError(String msg) {
								Toast.makeText(ShareEditActivity.this, "发表失败",
										Toast.LENGTH_LONG).show();
								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_FAIL);
								}
								finish();
							}

							// This is not an override. onComplete funnels into it after casting
							// result to String, so this platform must deliver a String there.
							public void handleSuccess(String msg, String result) {
								Toast.makeText(ShareEditActivity.this, "发表成功",
										Toast.LENGTH_LONG).show();
								
								reportShareResult();
								
								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_SUCCESS);
								}
								finish();
							}

							@Override
							public void onCancel() {
								Toast.makeText(ShareEditActivity.this, "取消发表",
										Toast.LENGTH_LONG).show();

								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_CANCEL);
								}

								finish();
							}

							@Override
							public void onComplete(String msg, Object result) {
								handleSuccess(msg, (String) result);
							}

						});
			} else if (SharePlatform.fromType(shareType) == SharePlatform.tx) {
				LogUtil.i(TAG, "ShareType.tx");

				titleBar.getRightBtn().setClickable(false);
				TxWeiboPlatform mTxPlatform = TxWeiboPlatform.getInstance();
				// Tencent Weibo posts the text with the link together with
				// AppConfig.lastScreenShot, which may be null.
				mTxPlatform.share(sContent, AppConfig.lastScreenShot,
						new AuthListener() {
							@Override
							public void onAuthError(String msg) {
								Toast.makeText(ShareEditActivity.this,
										"发表腾讯微博失败", Toast.LENGTH_LONG).show();

								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_FAIL);
								}
								
								finish();
							}

							public void handleSuccess(String msg, String result) {
								Toast.makeText(ShareEditActivity.this,
										"成功发表腾讯微博", Toast.LENGTH_LONG).show();
								
								reportShareResult();
								
								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_SUCCESS);
								}
								finish();
							}

							@Override
							public void onCancel() {
								Toast.makeText(ShareEditActivity.this,
										"取消发表腾讯微博", Toast.LENGTH_LONG).show();

								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_CANCEL);
								}
								
								finish();
							}

							// As in the Qzone listener, the result is cast to String, so this
							// platform must deliver a String or the cast throws
							// ClassCastException.
							@Override
							public void onComplete(String msg, Object result) {
								handleSuccess(msg, (String) result);
							}

						});

			} else if (SharePlatform.fromType(shareType) == SharePlatform.sina) {
				titleBar.getRightBtn().setClickable(false);
				LogUtil.i(TAG, "ShareType.sina");

				SinaWeiboPlatform mSinaPlatform = SinaWeiboPlatform
						.getInstance();

				// Sina posts the text with the link and the last screenshot through shareImage.
				mSinaPlatform.shareImage(sContent, AppConfig.lastScreenShot,
						new ShareSdk.AuthListener() {

							@Override
							public void onAuthError(String msg) {
								LogUtil.i(TAG, "share sina fail!!");
								Toast.makeText(ShareEditActivity.this,
										"发表新浪微博失败", Toast.LENGTH_LONG).show();

								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_FAIL);
								}
								
								finish();
							}

							public void handleSuccess(String msg, JSONObject obj) {
								LogUtil.i(TAG, "share sina success!!");
								Toast.makeText(ShareEditActivity.this,
										"发表新浪微博成功", Toast.LENGTH_LONG).show();
								reportShareResult();
								
								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_SUCCESS);
								}
								finish();
							}

							@Override
							public void onCancel() {
								LogUtil.i(TAG, "share sina success!!");
								Toast.makeText(ShareEditActivity.this,
										"取消发送新浪微博", Toast.LENGTH_LONG).show();

								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_CANCEL);
								}
								
								finish();
							}

							// Sina's result is cast to JSONObject, unlike the String results of
							// the other three platforms.
							@Override
							public void onComplete(String msg, Object result) {
								handleSuccess(msg, (JSONObject) result);

							}
						});
			} else if (SharePlatform.fromType(shareType) == SharePlatform.wxcircle) {
				LogUtil.i(TAG, "ShareType.wxcircle");
				titleBar.getRightBtn().setClickable(false);
				WeixinConfig mWXPlatform = WeixinConfig.getInstance();
				// WeChat Moments gets the bitmap, the link, a fixed title and the text without the
				// link as separate arguments.
				mWXPlatform.share(AppConfig.lastScreenShot, url, "示例游戏分享",
						weixinContent, new AuthListener() {

							public void handleSuccess(String msg, String result) {
								LogUtil.i(TAG, "share weixin fail!!");
								Toast.makeText(ShareEditActivity.this, "发表朋友圈成功",
										Toast.LENGTH_LONG).show();
								reportShareResult();
								
								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_SUCCESS);
								}
								finish();
							}

							@Override
							public void onComplete(String msg, Object result) {
								handleSuccess(msg, (String) result);

							}

							@Override
							public void onAuthError(String msg) {
								LogUtil.i(TAG, "share weixin fail!!");
								// Unlike the other platforms, which show fixed text, the WeChat
								// failure toast shows the message the SDK supplied.
								Toast.makeText(ShareEditActivity.this, msg,
										Toast.LENGTH_LONG).show();
								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_FAIL);
								}
								
								finish();
							}

							@Override
							public void onCancel() {
								LogUtil.i(TAG, "share weixin fail!!");
								Toast.makeText(ShareEditActivity.this, "取消发表朋友圈",
										Toast.LENGTH_LONG).show();

								if (EwanSocialPlatform.getInstance()
										.getShareBoardListener() != null) {
									EwanSocialPlatform
											.getInstance()
											.getShareBoardListener()
											.callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_CANCEL);
								}
								finish();
							}

						});
			}

		}
		// This is a separate if, not an else branch, but it only matches the preview image. The
		// viewer gets the platform under the lowercase "shareType" key, which is the key
		// ShareShowPicActivity reads.
		if (v.equals(shareImage)) {
			Intent i = new Intent(ShareEditActivity.this,
					ShareShowPicActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("shareType", shareType);
			startActivity(i);
		}
	}

	/**
	 * Runs after a successful share. The bind request sends openId, serverId, shareType as a
	 * string and customInfo. Its result is only logged, so a failed report does not change the
	 * outcome already given to the share-board listener.
	 */
	public void reportShareResult() {
		
		// 分享后请求一次bind接口上报给服务器
		
		runOnUiThread(new Runnable() {

			// The request is posted to the UI thread, so it starts there whichever thread the
			// platform's success callback runs on.
			@Override
			public void run() {
				ApiRequest.requestBind(ShareEditActivity.this, openId,
						serverId, String.valueOf(shareType), customInfo,
						new Callback() {

					@Override
					public void onSuccess(Response response) {
						LogUtil.i(TAG, "doShareResult success!!!");
					}

					@Override
					public void onFail(int errorCode, String msg) {
						LogUtil.i(TAG, "doShareResult fail!!!");
					}

				});

			}
		});

	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		//重新显示分享按钮
		titleBar.getRightBtn().setClickable(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen; repeats from a held key fall through
		// to the default handling. No cancel code is sent here.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Touches that no child view consumes reach this method, so tapping an empty area hides the
	 * keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		hideSoftInput();
		return super.onTouchEvent(event);
	}
}
