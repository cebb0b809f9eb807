/*
 * Base for the share strategies. It keeps the activity and a per-instance screenshot listener, and
 * it takes the ScreenshotManager from getInstance when constructed. The adapter accessors forward
 * straight to that manager, so an adapter set through one strategy is seen by every strategy that
 * holds the same manager. The shake listener lives in a static field, so all strategies share it.
 * Subclasses supply execute.
 */
package com.example.ewansocialsdk.share2;

import android.app.Activity;

import com.example.ewansocialsdk.adapter.BitmapSource;
import com.example.ewansocialsdk.shake2.ScreenshotManager;
import com.example.ewansocialsdk.shake2.ScreenshotManager.ScreenshotListener;
import com.example.ewansocialsdk.shake2.ShakeSensorBase.ShakeListener;

public abstract class BaseShareStrategy implements ShareStrategy{

	protected Activity activity = null;
	protected ScreenshotListener listener = null;
	protected static ShakeListener sensorListener = null;
	protected ScreenshotManager screenshotManager = null;
	
	protected BaseShareStrategy(Activity activity){
		this.activity = activity;
		this.screenshotManager = ScreenshotManager.getInstance();
	}

	@Override
	public abstract void execute();
	
	public BitmapSource getAdapter(){
		return screenshotManager.getAdapter();
	}
	
	public void setAdapter(BitmapSource adapter){
		screenshotManager.setAdapter(adapter);
	}

	public ShakeListener getSensorListener(){
		return sensorListener;
	}
	
	/**
	 * This writes the static field, so the call replaces the shake listener for every strategy and
	 * not only for this one.
	 */
	public void setSensorListener(ShakeListener sensorListener){
		BaseShareStrategy.sensorListener = sensorListener;
	}
	
	public ScreenshotListener getListener(){
		return listener;
	}
	
	/**
	 * Kept per instance; ScreenShotStrategy and ShareScreenShotStrategy hand it to the manager in
	 * execute.
	 */
	public void setListener(ScreenshotListener listener){
		this.listener = listener;
	}

}
