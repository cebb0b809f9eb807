package com.example.ewansocialsdk.sinaweibo;

import android.content.Context;
import android.text.TextUtils;

import com.github.kevinsawicki.http.HttpRequest;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Blocking Weibo API calls. GET sends the parameters in the query, POST as a form, or as multipart
 * when pic names a picture file. Any failure is a WeiboException; an answer other than 200 is a
 * WeiboStatusException carrying the code, with the answer's body as its message.
 */
public class HttpHelper {

	public static String execute(String url, String method, WeiboParameters params, String pic) {
		try {
			return executeStream(null, url, method, params, pic).toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new WeiboException(e.getMessage());
		}
	}

	public static ByteArrayOutputStream executeStream(Context context, String url, String method,
			WeiboParameters params, String pic) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String key : params.keySet()) {
			if (!"pic".equals(key) && params.getValue(key) != null)
				values.put(key, params.getValue(key));
		}
		try {
			HttpRequest request;
			if ("GET".equals(method)) {
				request = HttpRequest.get(url, values, true);
			} else if (TextUtils.isEmpty(pic)) {
				request = HttpRequest.post(url).form(values);
			} else {
				request = HttpRequest.post(url);
				for (Map.Entry<String, String> value : values.entrySet())
					request.part(value.getKey(), value.getValue());
				request.part("pic", new File(pic).getName(), new File(pic));
			}
			int code = request.code();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			request.receive(body);
			if (code != 200)
				throw new WeiboStatusException(body.toString("UTF-8"), code);
			return body;
		} catch (HttpRequest.HttpRequestException e) {
			throw new WeiboException(e.getCause().getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new WeiboException(e.getMessage());
		}
	}
}
