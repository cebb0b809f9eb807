// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// the Weibo client's reply to a share (a WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
}
