/*
 * Result codes given to share callbacks: cancel is 100 and fail is 101, both built on the base
 * code, and success is 200.
 */
package com.example.ewansocialsdk.open;

public class EwanSocialCallBackCode {
	/**
	 * 默认分享code
	 */
	private static final int shareDefaultCode = 100;
	
	/**
	 * 用户取消分享
	 */
	public static final int EWAN_SOCIAL_SHARE_CANCEL = shareDefaultCode;
	
	/**
	 * 用户分享失败
	 */
	public static final int EWAN_SOCIAL_SHARE_FAIL = shareDefaultCode + 1;

	/**
	 * 分享成功
	 */
	public static final int EWAN_SOCIAL_SHARE_SUCCESS = 200;
}
