/*
 * Receives a loaded bitmap, the ImageView meant to show it, and a time.
 */
package com.example.ewansocialsdk.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener
{
  public void display(Bitmap bitmap, ImageView imageView, long time);
}
