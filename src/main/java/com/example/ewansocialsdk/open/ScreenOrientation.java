package com.example.ewansocialsdk.open;

/**
 * 屏幕方向: horizontal 横屏, vertical 竖屏
 */
public enum ScreenOrientation {
	horizontal, vertical
}
