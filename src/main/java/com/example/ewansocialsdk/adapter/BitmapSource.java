/*
 * Supplies, on demand, the bitmap that a share should carry.
 */
package com.example.ewansocialsdk.adapter;

import android.graphics.Bitmap;

/**
 * 截图来源, 提供要分享的位图
 */
public interface BitmapSource {
	public Bitmap getBitmap();
}
