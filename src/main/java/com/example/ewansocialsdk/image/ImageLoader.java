/*
 * Loads bitmaps by URL for display in an ImageView through one shared instance. A lookup checks a
 * strong map (only when cache is true), then a map of soft references. On a miss it queues a
 * download on a pool of five threads and returns null at once; the bitmap arrives later through
 * ImageLoadListener.display on the main thread. Downloads made with cache true go into the strong
 * map, others into the soft map, and clearCache empties both.
 */
package com.example.ewansocialsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.listener.ImageLoadListener;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	protected static final String TAG = ImageLoader.class.getSimpleName();

	private HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();

	private HashMap<String, Bitmap> strongCache = new HashMap<String, Bitmap>();

	private ExecutorService executor;

	private static ImageLoader instance;

	/**
	 * Random string used only as a monitor: loadImage, the download task and clearCache all
	 * synchronize on it around the two maps.
	 */
	private static final Object lock = generateToken();

	public static synchronized Object generateToken() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Creates the single instance lazily; synchronized so that concurrent first calls still create
	 * only one.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	private ImageLoader() {
		executor = Executors.newFixedThreadPool(5);
	}

	/**
	 * Returns a cached bitmap directly, or null after queueing a download, with imageView and id
	 * passed on to the listener. With cache false the strong map is skipped, so a bitmap stored
	 * there by an earlier cache=true call is not found and is fetched again.
	 */
	public Bitmap loadImage(final ImageView imageView,final String photoUrl, final long id,
			final boolean cache,final ImageLoadListener imagecallback
			) {
		Bitmap bitmap = null;
		synchronized (lock) {
			if (cache) {
				LogUtil.d(TAG, "从硬缓存里拿图片=" + photoUrl);
				bitmap = strongCache.get(photoUrl);
				if (bitmap != null) {
					LogUtil.d(TAG, "从硬缓存里拿到图片=" + photoUrl);
					return bitmap;
				}
			}
			// The soft lookup runs in both modes; if the collector has cleared the reference,
			// get() yields null and a new download starts.
			if (softCache.get(photoUrl) != null) {
				LogUtil.d(TAG, "从缓存里拿图片=" + photoUrl);
				bitmap = softCache.get(photoUrl).get();
			}
			if (bitmap != null) {
				return bitmap;
			} else {
				try {
					// Bound to the main Looper, so display runs on the UI thread even when
					// loadImage is called from a worker thread (as initSocial does).
					final Handler handler = new Handler(Looper.getMainLooper()) {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							imagecallback.display((Bitmap) msg.obj,imageView, id);
						}
					};
					// download in the background and hand the bitmap back on the handler's thread
					executor.execute(new Runnable() {
						@Override
						public void run() {
							// Runs outside the lock so a slow download does not block other
							// lookups; a null result sends no message, so the listener is never
							// called.
							Bitmap bitmap = downloadBitmap(photoUrl);
							if (bitmap != null) {
								LogUtil.d(TAG, "从网络里拿图片=" + photoUrl);
								synchronized (lock) {
									if (cache) {
										LogUtil.d(TAG, "从硬缓存里设置图片=" + photoUrl);
										strongCache.put(photoUrl, bitmap);
									} else
										softCache.put(photoUrl, new SoftReference<Bitmap>(bitmap));
								}
								Message message = handler.obtainMessage(0, bitmap);
								handler.sendMessage(message);
							}
						}
					});

				} catch (Exception e) {

				}
			}
			return null;
		}
	}

	/**
	 * Any exception, such as a malformed URL or an I/O failure, is logged and gives null;
	 * decodeStream may also return null for data it cannot decode.
	 */
	public Bitmap downloadBitmap(String url) {
		try {
			LogUtil.i(TAG, "请求图片地址=" + url);
			URL myurl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			LogUtil.i(TAG, "请求图片地址出错=" + e.getMessage());
			return null;
		}
	}

	public HashMap<String, SoftReference<Bitmap>> getSoftCache() {
		return softCache;
	}

	public void clearCache() {
		synchronized (lock) {
			softCache.clear();
			strongCache.clear();
		}
	}
}
