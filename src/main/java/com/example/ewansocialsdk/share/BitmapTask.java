/*
 * Loads a bitmap on an AsyncTask. doInBackground hands the last given URL to Callback2.loadBitmap
 * off the UI thread, and onPostExecute returns the result, possibly null, to the callback.
 */
package com.example.ewansocialsdk.share;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * 异步加载位图,加载和结果处理交给回调对象
 */
public class BitmapTask extends AsyncTask<String, Void, Bitmap> {
    private Callback2 callback;

    public BitmapTask(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // With no URLs, loadBitmap is skipped and the callback's onPostExecute still receives
        // null.
        if (urls == null || urls.length < 1) {
            return null;
        }
        return this.callback.loadBitmap(urls[urls.length - 1]);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        this.callback.onPostExecute(result);
        super.onPostExecute(result);
    }

    public interface Callback2 {

        public Bitmap loadBitmap(String url); // 在后台线程执行

        public void onPostExecute(Bitmap result);
    }
}
