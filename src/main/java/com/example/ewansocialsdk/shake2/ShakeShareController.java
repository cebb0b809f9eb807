/*
 * Declares a controller for shake-triggered sharing. It has several ways to start a share from a
 * BitmapSource, most with a ScreenshotManager.ScreenshotListener callback. It also switches shake
 * detection on or off and configures it per activity, chooses the ShareStrategy run on
 * confirmation, and releases an activity. Property pairs cover the share text, share type, silent
 * mode, share view and capture flag.
 */
package com.example.ewansocialsdk.shake2;

import android.app.Activity;

import com.example.ewansocialsdk.adapter.BitmapSource;
import com.example.ewansocialsdk.share2.ShareStrategy;
import com.example.ewansocialsdk.shake.ShakeMsgType;

public interface ShakeShareController {

    void startShare(Activity activity, boolean showTopic, BitmapSource bitmapSource);

    void startShareWithCallback(Activity activity, BitmapSource bitmapSource,
                                ScreenshotManager.ScreenshotListener callback);

    void startShareWithDelay(Activity activity, BitmapSource bitmapSource,
                             int type, ScreenshotManager.ScreenshotListener callback);

    void startShareWithFlag(Activity activity, BitmapSource bitmapSource,
                            boolean flag, ScreenshotManager.ScreenshotListener callback);

    void startShareWithOptions(Activity activity, BitmapSource bitmapSource,
                               int type, boolean silent, ScreenshotManager.ScreenshotListener callback);

    void setShakeEnabled(Activity activity, boolean shake);

    void setShakeConfig(Activity activity, int speed,
                        boolean register);

    void setShakeStrategy(Activity activity, ShareStrategy onConfirmStrategy);

    void startShareAsync(Activity activity, BitmapSource adapter,
                         ScreenshotManager.ScreenshotListener callback);

    void release(Activity activity);
    
    void setShareText(String text);
    
    String getShareText();
    
    void setShareType(int shareType);
    
    int getShareType();
    
    void setSilentMode(boolean silentMode);
    
    boolean isSilentMode();
    
    void setShareView(ShakeMsgType type);
    
    ShakeMsgType getShareView();
    
    void setCaptureEnabled(boolean capture);
    
    boolean isCaptureEnabled();
}
