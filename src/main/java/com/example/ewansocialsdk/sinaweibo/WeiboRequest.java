/*
 * Runs each Weibo HTTP request on a new thread through HttpHelper, passing the "pic" parameter as
 * a separate argument. Results reach the RequestListener on that background thread, not the UI
 * thread.
 */
package com.example.ewansocialsdk.sinaweibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;

public class WeiboRequest {


	public static void request(final String url,final WeiboParameters params, final String httpMethod, final RequestListener listener) {

		new Thread() {
			@Override
			public void run() {
				try {
                    // The "pic" value is taken out of params and passed on its own; with a null
                    // listener the response is dropped.
                    String resp = HttpHelper.execute(url, httpMethod, params,params.getValue("pic"));
					if (listener != null) {
						listener.onComplete(resp);
					}
				} catch (WeiboException e) {
					if (listener != null) {
						listener.onException(e);
					}
				}
			}
		}.start();
	}
	
	public static void requestStream(final Context context,final String url,final WeiboParameters params, final String httpMethod, final RequestListener listener) {

		new Thread() {
			@Override
			public void run() {
				try {
					// Same flow as request, but the raw response bytes go to onStream, and a
					// Context is passed to HttpHelper.
					ByteArrayOutputStream resp = HttpHelper.executeStream(context,url, httpMethod, params,params.getValue("pic"));
					if (listener != null) {
						listener.onStream(resp);
					}
				} catch (WeiboException e) {
					if (listener != null) {
						listener.onException(e);
					}
				}
			}
		}.start();
	}
	
}
