package com.example.ewansocialsdk.open;

/**
 * 分享结果回调, code 为 {@link EwanSocialCallBackCode} 中的取值(100 取消, 101 失败, 200 成功)
 */
public interface EwanSocialCallbackListener {
	public void callback(int code);
}
