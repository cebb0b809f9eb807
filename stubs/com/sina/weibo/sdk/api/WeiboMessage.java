// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// a share of one object, for older Weibo clients.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
