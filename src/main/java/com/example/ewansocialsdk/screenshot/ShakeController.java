/*
 * Implements ShakeShareController by building a shake detector through SensorManagerHelper,
 * attaching a sharing or screenshot strategy and registering the detector. speedThreshold and
 * soundEnabled are shared defaults: the long start methods and setShakeConfig overwrite them with
 * their arguments, and the shorter overloads read them back. Share text, message type and the
 * async flag are held here and copied into ShakeConfig's instance only when startShake runs.
 * Setting them afterwards therefore changes nothing there until the next startShake. The async and
 * direct share methods skip the sensor and capture through ScreenshotManager.getInstance().
 */
package com.example.ewansocialsdk.screenshot;

import android.app.Activity;
import android.content.Context;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.adapter.BitmapSource;
import com.example.ewansocialsdk.shake.ShakeConfig;
import com.example.ewansocialsdk.shake.ShakeMsgType;
import com.example.ewansocialsdk.shake2.ScreenshotManager;
import com.example.ewansocialsdk.shake2.SensorManagerHelper;
import com.example.ewansocialsdk.shake2.ShakeDetector;
import com.example.ewansocialsdk.shake2.ShakeSensorBase;
import com.example.ewansocialsdk.shake2.ShakeShareController;
import com.example.ewansocialsdk.share2.OpenShareStrategy;
import com.example.ewansocialsdk.share2.ScreenShotStrategy;
import com.example.ewansocialsdk.share2.ShareScreenShotStrategy;
import com.example.ewansocialsdk.share2.ShareStrategy;

import java.util.List;

/**
 * 摇一摇分享控制器
 */
public class ShakeController implements ShakeShareController {

    private final String TAG = getClass().getSimpleName();

    /**
     * Empty by default; copied into ShakeConfig by startShake.
     */
    private String shareText = "";
    /**
     * Passed to SensorManagerHelper.createDetector as the speed threshold. Every "speed" argument,
     * and setShareType/getShareType, read or write this same field.
     */
    private int speedThreshold = ShakeDetector.DEFAULT_SHAKE_THRESHOLD;// 感应速度阈值
    /**
     * Passed to detector.setSoundEnabled. setSilentMode and isSilentMode write and read this same
     * field.
     */
    private boolean soundEnabled = true;// 是否需要提示声
    /**
     * SCRSHOT by default; copied into ShakeConfig by startShake.
     */
    private ShakeMsgType shakeMsgType = ShakeMsgType.SCRSHOT;// 分享的消息类型
    /**
     * Exposed through setCaptureEnabled and isCaptureEnabled and copied into ShakeConfig by
     * startShake.
     */
    private boolean asyncScreenshot = false;


    /**
     * desc is not stored, so every instance starts with the field defaults; the constructor is
     * protected, and ShakeControllerFactory creates instances.
     */
    protected ShakeController(String desc) {
    }

    public void startShakeWithPlatforms(Activity activity, BitmapSource bitmapSource, List<String> shareTypes, ShakeSensorBase.ShakeListener listener) {
        // Reuses the stored threshold and sound flag.
        this.startShake(activity, bitmapSource, this.speedThreshold, this.soundEnabled, shareTypes, listener);
    }

    public void startShakeWithSound(Activity activity, BitmapSource bitmapSource, boolean flag, List<String> shareTypes, ShakeSensorBase.ShakeListener listener) {
        // Keeps the stored threshold; flag becomes the new stored sound setting.
        this.startShake(activity, bitmapSource, this.speedThreshold, flag, shareTypes, listener);
    }

    public void startShake(Activity activity, BitmapSource bitmapSource, int speed, boolean flag, List<String> shareTypes, ShakeSensorBase.ShakeListener listener) {
        checkContext(activity);
        // The arguments replace the stored defaults before the detector is built, so later short
        // overloads reuse them.
        this.speedThreshold = speed;
        this.soundEnabled = flag;

        // 构建摇一摇传感器
        ShakeSensorBase detector = SensorManagerHelper.createDetector(activity, this.speedThreshold);
        // On failure the method returns before ShakeConfig is updated or anything is registered,
        // but the two fields above are already overwritten.
        if (detector == null) {
            LogUtil.e(TAG, "#### 传感器实例化失败");
            return;
        }
        detector.setSoundEnabled(this.soundEnabled);

        // ShareScreenShotStrategy gets the bitmap source and the shake listener, and the detector
        // is later registered with that same listener.
        ShareScreenShotStrategy scrShotStrategy = new ShareScreenShotStrategy(activity);
        scrShotStrategy.setAdapter(bitmapSource);
        // 将分享可能的成功失败等事件回调
        scrShotStrategy.setSensorListener(listener);
        // 设置分享策略
        detector.setStrategy(scrShotStrategy);

        // 保存数据
        this.shakeConfig.setMsgType(this.shakeMsgType);
        this.shakeConfig.setAsyncScreenshot(this.asyncScreenshot);
        this.shakeConfig.setShareContent(this.shareText);
        // 注册传感器
        SensorManagerHelper.register(detector, listener);
    }

    @Override
    public void release(Activity activity) {
        SensorManagerHelper.unregister(activity);
    }

    @Override
    public void startShareWithCallback(Activity activity, BitmapSource bitmapSource,
            ScreenshotManager.ScreenshotListener listener) {
        this.startShareWithFlag(activity, bitmapSource, true, listener);
    }

    @Override
    public void startShareWithFlag(Activity activity, BitmapSource bitmapSource, boolean flag, ScreenshotManager.ScreenshotListener listener) {
        this.startShareWithOptions(activity, bitmapSource, this.speedThreshold, flag, listener);
    }

    @Override
    public void startShareWithDelay(Activity activity, BitmapSource bitmapSource, int speed, ScreenshotManager.ScreenshotListener listener) {
        // Despite the method name, the value is the speed threshold, not a time.
        this.startShareWithOptions(activity, bitmapSource, speed, true, listener);
    }

    @Override
    public void startShareWithOptions(Activity activity, BitmapSource bitmapSource, int speed, boolean flag, ScreenshotManager.ScreenshotListener listener) {
        // Same steps as startShake, except that ShakeConfig is not updated.
        checkContext(activity);
        this.speedThreshold = speed;
        this.soundEnabled = flag;

        // 构建摇一摇传感器
        ShakeSensorBase detector = SensorManagerHelper.createDetector(activity, this.speedThreshold);
        if (detector == null) {
            LogUtil.d(TAG, "####传感器实例化失败");
            return;
        }

        // This strategy receives the screenshot listener, and the detector is registered with a
        // null shake listener.
        ScreenShotStrategy scrShotStrategy = new ScreenShotStrategy(activity);
        scrShotStrategy.setListener(listener);
        scrShotStrategy.setAdapter(bitmapSource);
        // 设置分享策略
        detector.setStrategy(scrShotStrategy);
        detector.setSoundEnabled(this.soundEnabled);
        // 注册传感器
        SensorManagerHelper.register(detector, null);
    }

    @Override
    public void setShakeEnabled(Activity activity, boolean flag) {
        // flag is forwarded as the sound setting, with the stored threshold.
        this.setShakeConfig(activity, this.speedThreshold, flag);
    }

    @Override
    public void setShakeConfig(Activity activity, int speed, boolean flag) {
        checkContext(activity);
        this.speedThreshold = speed;
        this.soundEnabled = flag;

        ShakeSensorBase detector = SensorManagerHelper.createDetector(activity, this.speedThreshold);
        if (detector == null) {
            LogUtil.d(TAG, "####传感器实例化失败");
            return;
        }
        detector.setSoundEnabled(this.soundEnabled);

        // OpenShareStrategy is built from the activity alone, with no bitmap source or listener.
        OpenShareStrategy openShareStrategy = new OpenShareStrategy(activity);
        detector.setStrategy(openShareStrategy);
        SensorManagerHelper.register(detector, null);
    }

    @Override
    public void startShareAsync(Activity activity, BitmapSource bitmapSource, ScreenshotManager.ScreenshotListener listener) {
        // Captures at once through the manager without building a detector or touching the stored
        // fields.
        ScreenshotManager screenshotManager = ScreenshotManager.getInstance();
        screenshotManager.setAdapter(bitmapSource);
        screenshotManager.setListener(listener);
        screenshotManager.captureScreen();
    }

    @Override
    public void startShare(Activity activity, boolean flag, BitmapSource bitmapSource) {

        // A null source returns without capturing anything.
        if (bitmapSource == null) {
            return;
        }

        ScreenshotManager screenshotManager = ScreenshotManager.getInstance();
        // Only the source is set here; no listener is passed to the manager.
        screenshotManager.setAdapter(bitmapSource);

        screenshotManager.captureScreen();

    }

    /**
     * 设置分享文本
     * @param shareText
     */
    @Override
    public void setShareText(String shareText) {
        // Held locally until startShake copies it into ShakeConfig.
        this.shareText = shareText;
    }

    /**
     * 返回分享文本
     * @return
     */
    @Override
    public String getShareText() {
        return shareText;
    }

    /**
     * 设置是否异步对屏幕进行截取
     * @param isAsync true：异步对屏幕进行截取
     */
    @Override
    public void setCaptureEnabled(boolean isAsync) {
        this.asyncScreenshot = isAsync;
    }

    @Override
    public boolean isCaptureEnabled() {
        return this.asyncScreenshot;
    }

    /**
     * 检查
     * @param ctx
     */
    private void checkContext(Context ctx) {

    }

    @Override
    public void setShareType(int speed) {
        // Writes the speed threshold, the same value later passed to createDetector.
        speedThreshold = speed;
    }

    @Override
    public int getShareType() {
        return speedThreshold;
    }

    @Override
    public void setSilentMode(boolean flag) {
        this.soundEnabled = flag;
    }

    @Override
    public boolean isSilentMode() {
        return this.soundEnabled;
    }

    @Override
    public void setShakeStrategy(Activity activity, ShareStrategy strategy) {

        // Registers the caller's strategy with the stored threshold and sound flag, and with no
        // listener.
        checkContext(activity);
        // 构建摇一摇传感器
        ShakeSensorBase detector = SensorManagerHelper.createDetector(activity, this.speedThreshold);
        if (detector == null) {
            LogUtil.d(TAG, "####传感器实例化失败");
            return;
        }
        detector.setSoundEnabled(this.soundEnabled);
        // 设置分享策略
        detector.setStrategy(strategy);
        SensorManagerHelper.register(detector, null);
    }

    @Override
    public void setShareView(ShakeMsgType msgType) {
        // Takes effect in ShakeConfig on the next startShake.
        this.shakeMsgType = msgType;
    }
    
    @Override
    public ShakeMsgType getShareView() {
        return this.shakeMsgType;
    }

    /**
     * Field initializers run before the constructor body, so this is set before any method call
     * even though it is declared last.
     */
    private ShakeConfig shakeConfig = ShakeConfig.getInstance();

}
