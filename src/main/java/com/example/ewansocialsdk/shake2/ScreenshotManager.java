/*
 * Holds one process-wide BitmapSource and ScreenshotListener; captureScreen pulls a bitmap from
 * the source and hands it to the listener.
 */
package com.example.ewansocialsdk.shake2;

import android.graphics.Bitmap;

import com.example.ewansocialsdk.adapter.BitmapSource;

public class ScreenshotManager {
    private BitmapSource adapter = null;
    private static ScreenshotManager instance = new ScreenshotManager();
    private ScreenshotManager.ScreenshotListener listener = null;

    public static ScreenshotManager getInstance() {
        return instance;
    }

    public BitmapSource getAdapter() {
        return adapter;
    }

    public void setAdapter(BitmapSource adapter) {
        this.adapter = adapter;
    }

    public ScreenshotManager.ScreenshotListener getListener() {
        return listener;
    }

    public void setListener(ScreenshotManager.ScreenshotListener listener) {
        this.listener = listener;
    }

    /**
     * With no adapter set, the listener is still called, with null, and null is returned.
     */
    public Bitmap captureScreen() {
        Bitmap scrBitmap = null;
        if (adapter != null) {
            scrBitmap = adapter.getBitmap();
        }
        if (listener != null) {
            listener.onCaptured(scrBitmap);
        }
        return scrBitmap;
    }

    public interface ScreenshotListener {
        public void onCaptured(Bitmap screenShot);
    }

}
