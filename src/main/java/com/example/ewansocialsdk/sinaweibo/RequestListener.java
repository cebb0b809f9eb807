/*
 * Receives WeiboRequest results on its worker thread: a text body, a byte-stream body, or an
 * exception.
 */
package com.example.ewansocialsdk.sinaweibo;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener{
	void onComplete(String response);

	void onStream(ByteArrayOutputStream response);
	
	void onIOException(IOException e);

	void onException(WeiboException e);
}
