package com.example.ewansocialsdk.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import cn.ewan.common.util.LogUtil;

/**
 * 截取Activity窗口(去掉状态栏)的截屏实现
 */
public class ActivityScreenshot extends BaseScreenshot {

	/**
	 * 要截屏的activity
	 */
	private Activity activity = null;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 */
	public ActivityScreenshot(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @return the activity
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * @param activity
	 *            the activity to set
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 抓拍屏幕,去掉状态栏;裁剪失败(如旋转屏幕)时返回整个窗口的位图
	 * 
	 * @see BaseScreenshot#getBitmap()
	 */
	@Override
	public Bitmap getBitmap() {
		if (activity == null || activity.isFinishing()) {
			LogUtil.d(TAG, "takeScreenShot(Activity act)的act参数为空.");
			return null;
		}

		Bitmap scrBmp = null;
		// Locks on the activity so two captures of the same window cannot toggle its drawing cache
		// under each other.
		synchronized (activity) {
			View scrView = activity.getWindow().getDecorView();
			scrView.setDrawingCacheEnabled(true);
			scrView.buildDrawingCache(true);
			/**
			 * 获得窗口的绘图缓存位图
			 */
			Bitmap bmp = scrView.getDrawingCache();

			/**
			 * 计算状态栏高度和屏幕尺寸
			 */
			Rect statuBarRect = new Rect();
			scrView.getWindowVisibleDisplayFrame(statuBarRect);
			// The top of the visible frame is the status-bar height. For example, a 1080x1920
			// display with a 75-pixel bar gives a 1080x1845 crop starting at y=75.
			int statusBarHeight = statuBarRect.top;
			int width = activity.getWindowManager().getDefaultDisplay()
					.getWidth();
			int height = activity.getWindowManager().getDefaultDisplay()
					.getHeight();

			// If the display size exceeds the cached bitmap, for example after rotation,
			// createBitmap throws IllegalArgumentException and the uncropped window is used
			// instead. Without a drawing cache it throws NullPointerException.
			try {
				scrBmp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width,
						height - statusBarHeight);
			} catch (IllegalArgumentException | NullPointerException e) {
				// If the drawing cache could not be built, bmp is null and null is returned.
				if (bmp != null && !bmp.isRecycled()) {
					// A copy is needed because the cache bitmap is released below.
					scrBmp = Bitmap.createBitmap(bmp);
				}

				LogUtil.d(TAG, "#### 旋转屏幕导致去掉状态栏失败");
			}

			/**
			 * 释放掉绘画缓存
			 */
			scrView.setDrawingCacheEnabled(false);
			scrView.destroyDrawingCache();

		}

		return scrBmp;
	}
}
