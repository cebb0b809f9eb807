// Stand-in for the Tencent Weibo SDK's API class, which no registry serves: addPic posts a weibo with its picture
// to the Tencent Weibo open API (t/add_pic) as multipart/form-data with the account's access token, off the main
// thread, and hands the answer, read into a ModelResult, to the callback on the main thread.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.github.kevinsawicki.http.HttpRequest;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class WeiboAPI {
	/** Base url of the Tencent Weibo open API, ending in '/'; a run points it at its stand-in server. */
	public static String baseUrl = "https://open.t.qq.com/api/";

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude, Bitmap pic,
			int syncflag, int compatibleflag, final HttpCallback callback, Class<?> targetClass, int resultType) {
		final String url = baseUrl + "t/add_pic";
		final Handler main = new Handler(Looper.getMainLooper());
		final String[] fields = { "access_token", account.getAccessToken(), "oauth_version", "2.a", "format", format,
				"content", content, "longitude", String.valueOf(longitude), "latitude", String.valueOf(latitude),
				"syncflag", String.valueOf(syncflag), "compatibleflag", String.valueOf(compatibleflag) };
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		if (pic != null)
			pic.compress(Bitmap.CompressFormat.PNG, 100, png);
		new Thread() {
			public void run() {
				ModelResult result;
				try {
					HttpRequest request = HttpRequest.post(url);
					for (int i = 0; i < fields.length; i += 2)
						request.part(fields[i], fields[i + 1]);
					if (png.size() > 0)
						request.part("pic", "pic.png", "image/png", new ByteArrayInputStream(png.toByteArray()));
					JSONObject answer = new JSONObject(request.body());
					result = new ModelResult(answer.optInt("ret", -1), answer.optString("msg"));
				} catch (Exception e) {
					result = new ModelResult(-1, String.valueOf(e.getMessage()));
				}
				final ModelResult delivered = result;
				main.post(new Runnable() {
					public void run() {
						callback.onResult(delivered);
					}
				});
			}
		}.start();
	}
}
