/*
 * Captures the screen and shows it in a share dialog. The dialog is created once with the strategy
 * and reused on every execute. While that dialog is showing, execute only shows a toast asking the
 * user to close it first. A null or recycled capture gives a failure toast instead of the dialog.
 * The dialog's share events go to a static forwarder, which relays them to the static
 * sensorListener set through setSensorListener.
 */
package com.example.ewansocialsdk.share2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.SensorEvent;
import android.widget.Toast;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.activity.EwanShareScrShotDialog;
import com.example.ewansocialsdk.shake2.ShakeSensorBase.ButtonType;
import com.example.ewansocialsdk.shake2.ShakeSensorBase.ShakeListener;

public class ShareScreenShotStrategy extends BaseShareStrategy{

	private EwanShareScrShotDialog screenShotDialog = null;

	public ShareScreenShotStrategy(Activity activity){
		super(activity);
		screenShotDialog  = new EwanShareScrShotDialog(activity); 
	}

	public boolean isScreenShotShowing() {
		if(screenShotDialog != null && screenShotDialog.isShowing()){
			return true;
		}
		return false;
	}

	@Override
	public void execute(){

		if(activity != null && !activity.isFinishing()){

			// 如果当前摇一摇分享界面已经打开，就不再响应新的摇一摇事件
			if(isScreenShotShowing()){
				Toast.makeText(activity, "请先关闭当前摇一摇分享窗口", Toast.LENGTH_SHORT).show();
				return;
			}

			//截图并显示截图界面
			screenshotManager.setListener(listener);
			Bitmap scrshot = screenshotManager.captureScreen();
			showScreenShot(scrshot);

		}else{
			LogUtil.d("", "#### 分享策略, activity已经销毁");
		}

	}

	private void reset() {
	}

	/**
	 * 弹出摇一摇分享窗口
	 */
	private void showScreenShot(Bitmap scrshot) {
		if(scrshot != null && !scrshot.isRecycled()){

			screenShotDialog.setShareListener(forwardListener);
			screenShotDialog.setScreenshot(scrshot);
			screenShotDialog.show();

		}else{
			Toast.makeText(activity, "抱歉, 截图失败...", Toast.LENGTH_SHORT).show();
		}

	}

	// 摇一摇监听器
	private static ShakeListener forwardListener = new ShakeListener() {

		@Override
		public void onStart() {
			if(null != sensorListener)
				sensorListener.onStart();
		}

		@Override
		public void onComplete() {
			if(null != sensorListener)
				sensorListener.onComplete();
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

		}

		@Override
		public void slideUpAnimation() {
			if(null != sensorListener)
				sensorListener.slideUpAnimation();
		}

		@Override
		public void onButtonClick(ButtonType button) {
			if(null != sensorListener)
				sensorListener.onButtonClick(button);
		}
	};

}
