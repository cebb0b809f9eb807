/*
 * Holds process-wide SDK settings as static fields: the app, open and channel ids, encoding and
 * request method names, timeouts in milliseconds, server addresses, storage directories, screen
 * orientation and the most recent screenshots. The non-final fields (the ids, timeouts,
 * currentServerUrl, screenOrientation and the two bitmaps) are shared by every caller in the
 * process, so a value assigned anywhere is seen everywhere. currentServerUrl starts as SERVER_URL,
 * and the ids start as "0" until something assigns them.
 */
package com.example.ewansocialsdk.common;

import android.graphics.Bitmap;
import android.os.Environment;

import com.example.ewansocialsdk.open.ScreenOrientation;

/**
 * 应用配置
 * 
 * 
 */

public class AppConfig {

	public static String appId = "0";
	public static String openId = "0";
	public static String channelId = "0";

	/** 编码utf8方式 */
	public static final String ENC_UTF_8 = "UTF-8";
	/** gbk编码 */
	public static final String ENC_GBK = "GBK";

	/** get请求方式 */
	public static final String METHOD_GET = "get";
	/** post请求方式 */
	public static final String METHOD_POST = "post";

	/**
	 * 摘要算法
	 * */
	public static final String DIGEST_ALGORITHM = "MD5";

	/** 图片压缩质量 */
	public static final int COMPRESS_QUALITY = 100;

	/** 连接超时时间 */
	public static int CONNECT_TIMEOUT = 20 * 1000;

	/** 读取超时时间 */
	public static int READ_TIMEOUT = 25 * 1000;

	public static final int PROTOCOL_VERSION = 1;

	public static final String SDK_VERSION = "1.0.0";

	public static final int RETRY_COUNT = 5;

	// 测试环境
	public static final String TEST_SERVER_URL = "http://test.sdk.example/SocialSdkInterface/social";
	
	// 正式服务器地址
	public static final String SERVER_URL = "http://interface.social.example/social";

	/** 测试服务器地址 */
	public static final String DEBUG_SERVER_URL = "http://192.168.1.75:8080/Weplay-Interface/weplay?";

	/** 当前地址 */
	public static String currentServerUrl = SERVER_URL;

	/**
	 * Computed once when the class is initialized, from the external storage path; the download,
	 * head and share picture directories below are this path plus a suffix such as "/down".
	 */
	public static final String sdkDirectory = Environment
			.getExternalStorageDirectory().getPath() + "/SocialShare";

	/** SDK中下载目录 */
	public static final String downloadDirectory = sdkDirectory + "/down";

	/** SDK中图像缓存目录 */
	public static final String headDirectory = sdkDirectory + "/head";

	/** SDK中分享图片缓存目录 */
	public static final String sharePicDirectory = sdkDirectory + "/sharepic";

	public static final int MAX_IMAGE_SIZE = 50;

	public static ScreenOrientation screenOrientation = ScreenOrientation.horizontal;

	/**
	 * Static bitmaps stay reachable for the life of the process until they are set back to null.
	 */
	public static Bitmap lastScreenShot = null;

	public static Bitmap previewScreenShot = null;
}
