/*
 * Screenshot base class whose getBitmap returns null unless overridden; TAG holds the runtime
 * class's full name.
 */
package com.example.ewansocialsdk.screenshot;

import android.graphics.Bitmap;

import com.example.ewansocialsdk.adapter.BitmapSource;

/**
 * 截屏基类,具体的截屏由实现类完成
 */
public abstract class BaseScreenshot implements BitmapSource {

	protected final String TAG = getClass().getName();

	@Override
	public Bitmap getBitmap() {
		return null;
	}

}
