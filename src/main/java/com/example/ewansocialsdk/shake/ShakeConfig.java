/*
 * Holds one eagerly created instance of shake-sharing settings: message type (SCRSHOT by default),
 * share text (empty by default) and whether the screenshot is taken asynchronously (false by
 * default). Setters overwrite the fields without checks or synchronization, and toString prints
 * all three.
 */
package com.example.ewansocialsdk.shake;

/**
 * 遥一摇配置类
 */
public final class ShakeConfig {
	private static ShakeConfig instance = new ShakeConfig();
	private ShakeMsgType mMsgType = ShakeMsgType.SCRSHOT;// 遥一摇分享的消息类型（默认为截取屏幕图片）
	private String mShareContent = "";// 遥一摇分享的内容
	private boolean isAsyncToTakeScrShot = false; // 遥一摇分享时是否异步截取屏幕（默认为否）

	public static ShakeConfig getInstance() {
		return instance;
	}

	public ShakeMsgType getMsgType() {
		return mMsgType;
	}

	public void setMsgType(ShakeMsgType msgType) {
		mMsgType = msgType;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setShareContent(String mShareContent) {
		this.mShareContent = mShareContent;
	}

	public void setAsyncScreenshot(boolean isAsync) {
		isAsyncToTakeScrShot = isAsync;
	}

	public boolean isAsyncScreenshot() {
		return isAsyncToTakeScrShot;
	}

	@Override
	public String toString() {
		return "ShakeConfig [mMsgType=" + mMsgType + ", mShareContent="
				+ mShareContent + ", isAsyncToTakeScrShot="
				+ isAsyncToTakeScrShot + "]";
	}

}
