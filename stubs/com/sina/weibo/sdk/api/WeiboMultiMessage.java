// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// a share of text, picture and media together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
