/*
 * Singleton entry point for the SDK. initSocial writes the app settings into AppConfig, picks the
 * server URL, hashes the device identity into a sign and sends the init request. On success it
 * marks the SDK as initialized and loads the share preview image and resource ids on a background
 * thread. ewanOpenShareBoard and the shake path both put a screenshot into
 * AppConfig.lastScreenShot before sharing. The listeners passed in are kept on this instance, so
 * other classes can fetch them through the getters.
 */
package com.example.ewansocialsdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.ewan.common.net.Callback;
import cn.ewan.common.net.Response;
import cn.ewan.common.util.DeviceInfo;
import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.activity.ShareBoardActivity;
import com.example.ewansocialsdk.screenshot.ActivityScreenshot;
import com.example.ewansocialsdk.listener.ImageLoadListener;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.common.StringUtil2;
import com.example.ewansocialsdk.data.ApiRequest;
import com.example.ewansocialsdk.data.DiskBitmapCache;
import com.example.ewansocialsdk.data.InitCache;
import com.example.ewansocialsdk.data.SdBitmapCache;
import com.example.ewansocialsdk.image.ImageLoader;
import com.example.ewansocialsdk.shake2.ScreenshotManager.ScreenshotListener;
import com.example.ewansocialsdk.shake2.SensorManagerHelper;
import com.example.ewansocialsdk.shake2.ShakeDetector;
import com.example.ewansocialsdk.shake2.ShakeSensorBase;
import com.example.ewansocialsdk.share2.ShareScreenShotStrategy;

import java.security.MessageDigest;

/**
 * 分享平台信息
 */
public class EwanSocialPlatform {
	
	protected static final String TAG = EwanSocialPlatform.class.getSimpleName();
	
	/**
	 * Created lazily by the synchronized getInstance, so all callers share one instance.
	 */
	private static EwanSocialPlatform instance;
	
	/** SDK是否成功初始化 */
	private boolean initialized = false;
	
	/**
	 * When set, ewanOpenShareBoard uses this bitmap in place of a new capture.
	 */
	private Bitmap bitmap;
	
	public Activity activity;
	
	private ActivityScreenshot screenshotHelper = null;
	
	// 保存区服id
		private int serverId;
		// 保存自定义内容
		private String customInfo;
		// 保存openid
		private String openId;
	
	
	

	private EwanSocialPlatform() {
	}
	
	public static synchronized EwanSocialPlatform getInstance() {
		if (instance == null)
			instance = new EwanSocialPlatform();
		return instance;
	}
	
	
	
	/**
	 * 初始化SDK
	 * @param ctx			调用的Context
	 * @param appId			开发者ID
	 * @param channelId		渠道号
	 * @param debugModel    调试/发布模式
	 * @param screenOrie	屏幕方向
	 */
	public void initSocial(final Context ctx, String appId, String channelId, int debugModel, ScreenOrientation screenOrie) {
		// Resetting first means isInitSuc reports false until this request succeeds; it stays
		// false on onFail or on an exception.
		this.initialized = false;
		AppConfig.appId = appId;
		AppConfig.channelId = channelId;
		AppConfig.screenOrientation = screenOrie;
		
		// Modes 0 and 3 use fixed servers, 1 and any unlisted value use SERVER_URL, and 2 leaves
		// the current URL unchanged.
		switch(debugModel) {
		case 0:
			AppConfig.currentServerUrl = "http://test.sdk.social.example/SocialSdkInterface/social";
			break;
		case 1:
			AppConfig.currentServerUrl = AppConfig.SERVER_URL;
			break;
		case 2:
			break;
		case 3:
			AppConfig.currentServerUrl = "http://203.0.113.75:8080/Weplay-Interface/weplay?";
			break;
		default:
			AppConfig.currentServerUrl = AppConfig.SERVER_URL;
			break;
		}
		
		// 设置关键签名信息
		StringBuilder signSb = new StringBuilder();
		// The sign input is appId|IMEI|IMSI|MAC, joined with pipes.
		signSb.append(AppConfig.appId).append("|")
				.append(DeviceInfo.getIMEI(ctx)).append("|")
				.append(DeviceInfo.getIMSI(ctx)).append("|")
				.append(DeviceInfo.getMacAddress(ctx));
		
		try {
			// 创建一个提供信息摘要算法的对象，初始化为md5算法对象 
			MessageDigest md = MessageDigest.getInstance(AppConfig.DIGEST_ALGORITHM); 
			// 计算后获得字节数组 
			byte[] bs = md.digest(signSb.toString().getBytes("UTF-8"));
			// 把数组每一字节换成16进制连成md5字符串 
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < bs.length; i++) {
				// Masking with 0xff turns the signed byte into 0 to 255; padding values under 16
				// writes 0x0a as "0a", so the sign is always two hex characters per digest byte.
				int val = bs[i] & 0xff;
				if (val < 16) hexValue.append("0"); 
				hexValue.append(Integer.toHexString(val));
			}
			String sign = hexValue.toString();

			ApiRequest.requestInit(ctx, sign, new Callback() {

				@Override
				public void onSuccess(Response response) {
					// The flag is set before the background work starts, so isInitSuc can be true
					// while the preview image is still loading.
					initialized = true;
					new Thread() {
						public void run() {
							super.run();
							/** 加载当前分享页面图标 */
							EwanSocialPlatform.this.imageLoader = ImageLoader.getInstance();
							String bitmapUrl = InitCache.getInit(ctx).getShareImgUrl();
							LogUtil.i(TAG, "1111111111111111111111"+bitmapUrl);
							if (!StringUtil2.isEmpty(bitmapUrl)) {
								// Both the direct return value and the display callback set
								// AppConfig.previewScreenShot when they hold a bitmap, so the
								// later write wins; only the callback also saves the image to the
								// SD cache.
								Bitmap previewBmp = imageLoader.loadImage(null, bitmapUrl, 1L,false, new ImageLoadListener() {
									
									@Override
									public void display(Bitmap bitmap, ImageView imgView, long id) {
										// 把bitmap传递到SD卡进行缓存
										if (bitmap != null) {
											SdBitmapCache.getInstance().saveBitmap(bitmap, bitmapUrl, 3); //存入SD卡
											AppConfig.previewScreenShot= bitmap;
											LogUtil.d(TAG, "ImageCallback111111111111111");
										}
									}
								});
								if (previewBmp != null) {
									AppConfig.previewScreenShot= previewBmp;
									LogUtil.d(TAG, "ImageCallback2222222222222");
								}
							}
							
							// 获取Layout、ids
							if (ResourceIds.Layout.shareDialogLand == 0 || ResourceIds.Layout.shareDialogPort == 0) {
								ResourceIds.loadResourceIds(ctx);
							}
						}
					}.start();
					
				}

				@Override
				public void onFail(int code, String msg) {
					
				}
				
			});
		} catch (Exception e) {
				// Any failure while building the sign or sending the request is only printed, and
				// initialized stays false.
				e.printStackTrace();
		}
	}
	
	/**
	 * 是否成功初始化
	 * @return boolean
	 */
	public boolean isInitSuc() {
		return initialized;
	}
	
	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	
	public int getServerId() {
		return this.serverId;
	}
	
	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
	
	public String getCustomInfo() {
		return this.customInfo;
	}
	
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	
	public String getOpenId() {
		return this.openId;
	}
	
	/**
	 * 唤起分享面板
	 * @param ctx
	 * @param openid
	 * @param serverId
	 * @param customInfo
	 * @param listener
	 */
	public void ewanOpenShareBoard(Context ctx,String openid, int serverId, String customInfo, EwanSocialCallbackListener listener) {
		//截图
		screenshotHelper = new ActivityScreenshot((Activity)ctx);
		// ctx must be an Activity because of the cast above. A bitmap from setBitmap beats the new
		// capture; if both are null, lastScreenShot keeps its earlier value.
		if (this.getBitmap() != null) {
			AppConfig.lastScreenShot = this.getBitmap();
		} else if (screenshotHelper.getBitmap() != null) {
			AppConfig.lastScreenShot = screenshotHelper.getBitmap();
		}
		
		// 设置监听器
		this.setShareBoardListener(listener);
		// 启动分享面板
		Intent shareIntent = new Intent();
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shareIntent.setClass(ctx, ShareBoardActivity.class);
		// The server id goes through the intent as a string. The shake path does not use an
		// intent; it keeps these values on this instance instead.
		shareIntent.putExtra("server_id", String.valueOf(serverId));
		shareIntent.putExtra("custom_info", customInfo);
		shareIntent.putExtra("open_id", openid);
		ctx.startActivity(shareIntent);
	}
	

	/**
	 * 
	 * 摇晃截图注册接口
	 * @param act				当前调用Activity
	 * @param openId			openid
	 * @param serverId			区服ID
	 * @param customInfo		自定义数据
	 * @param listener			回调监听
	 */
	public void ewanRegisterShakeToScrShot(Activity act,String openId, int serverId, String customInfo, EwanSocialCallbackListener listener) {
		// 实例一个数据传感器
		final ShakeSensorBase sensor = SensorManagerHelper.createDetector(act, ShakeDetector.DEFAULT_SHAKE_THRESHOLD);
		// Returning here leaves the ids and listener from any earlier registration in place.
		if (sensor == null) {
			LogUtil.d(TAG, "####传感器实例化失败");
			return;
		}
		
		// 实例化一个截屏策略实例
		ShareScreenShotStrategy scrShakeShotStrategy = new ShareScreenShotStrategy(act);
		// 设置监听器
		scrShakeShotStrategy.setListener(shakeListener);
		// 传入适配器
		scrShakeShotStrategy.setAdapter(new ActivityScreenshot(act));
			
		// 传入策略类
		sensor.setStrategy(scrShakeShotStrategy);
		// The shake path keeps the ids and custom data on this singleton, where the getters can
		// read them.
		this.setServerId(serverId);
		this.setCustomInfo(customInfo);
		this.setOpenId(openId);
		
		// 设置分享的回调
		this.setShareShakeListener(listener);
		// Registration comes last, after the strategy and listener are set.
		SensorManagerHelper.register(sensor, null);
			
	}
	
	/**
	 * 
	 * 取消摇晃截图服务
	 * @param act
	 */
	public void ewanUnRegisterShakeToScrShot(Activity act) {
		SensorManagerHelper.unregister(act);
	}
	
	/**
	 * 摇晃监听回调
	 */
	private ScreenshotListener shakeListener = new ScreenshotListener() {
		 
		@Override
		public void onCaptured(Bitmap bmp) {
			// A null capture is ignored. Each non-null capture replaces lastScreenShot and is
			// saved under the same fixed cache key.
			if (bmp != null) {
				LogUtil.d("open", "get bmp success!!");
				AppConfig.lastScreenShot = bmp;
				DiskBitmapCache bmCache = new DiskBitmapCache();
				bmCache.saveBitmap(AppConfig.lastScreenShot, "http://test1111.png");
			}
		}
	};
	 
	 // 设置弹框显示的监听对象
	 private EwanSocialCallbackListener shareBoardListener;
	 /**
	  * Set by ewanOpenShareBoard before the share board starts.
	  */
	 public void setShareBoardListener(EwanSocialCallbackListener listener) {
		 this.shareBoardListener = listener;
	 }
		
	 public EwanSocialCallbackListener getShareBoardListener() {
		 return shareBoardListener;
	 }
		
	 // 摇动分享
	 private EwanSocialCallbackListener shareShakeListener;
	 /**
	  * Set by ewanRegisterShakeToScrShot for shares started by a shake.
	  */
	 public void setShareShakeListener(EwanSocialCallbackListener listener) {
		 this.shareShakeListener = listener;
	 }
		
	 public EwanSocialCallbackListener getShareShakeListener() {
		 return shareShakeListener;
	 }
	 
	 // 图片加载器
	 private ImageLoader imageLoader;
}
