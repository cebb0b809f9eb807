/*
 * Debounces clicks with one static timestamp shared by every caller.
 */
package com.example.ewansocialsdk.common;

/**
 * 点击事件防护
 *
 */
public class ClickGuard {

    private static long lastClickTime;
    
    // 距上次有效点击不足两秒时返回true
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        // Only accepted clicks move the timestamp, so rapid repeated clicks do not extend the
        // two-second window.
        lastClickTime = time;
        return false;
    }
}
