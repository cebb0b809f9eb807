/*
 * Captures the screen through the shared ScreenshotManager and shows the bitmap in a new
 * EwanShareScrShotDialog on every execute. It does nothing when the activity is null or finishing.
 */
package com.example.ewansocialsdk.share2;

import android.app.Activity;
import android.graphics.Bitmap;

import com.example.ewansocialsdk.screenshot.ActivityScreenshot;
import com.example.ewansocialsdk.activity.EwanShareScrShotDialog;

public class ScreenShotStrategy extends BaseShareStrategy{

	public ScreenShotStrategy(Activity activity){
		super(activity);
	}
	
	@Override
	public void execute(){

		if(activity != null && !activity.isFinishing()){

			// ActivityScreenshot is only a fallback, so an adapter already set through setAdapter is
			// kept.
			if(screenshotManager.getAdapter() == null){
				ActivityScreenshot appAdapter = new ActivityScreenshot(activity);
				screenshotManager.setAdapter(appAdapter);
			}

			// The listener belongs to this strategy but the manager is shared, so it is set again
			// on every run before capturing.
			screenshotManager.setListener(listener);
			Bitmap bitmap = screenshotManager.captureScreen();
			
			EwanShareScrShotDialog screenShotDialog = new EwanShareScrShotDialog(activity);
			screenShotDialog.setScreenshot(bitmap);
			screenShotDialog.show();

		}

	}

}
