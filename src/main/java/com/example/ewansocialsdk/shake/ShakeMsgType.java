/*
 * The two shake message kinds; SCRSHOT is the default in ShakeConfig and ShakeController.
 */
package com.example.ewansocialsdk.shake;

/**
 * 遥一摇分享的消息类型的枚举类
 */
public enum ShakeMsgType {
	SCRSHOT,// 截取屏幕图片
	PLATFORM_SCRSHOT;

}
