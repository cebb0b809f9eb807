/*
 * Detects shakes from accelerometer readings, as a ShakeSensorBase subclass. Each accepted reading
 * is compared with the previous one to get a speed. A speed at or above the threshold, outside the
 * shake interval, forwards the event through sensorListener to the inherited baseListener and runs
 * the current strategy. setStrategy installs sensorListener in any BaseShareStrategy, so the
 * strategy's callbacks also reach baseListener.
 */
package com.example.ewansocialsdk.shake2;

import android.app.Activity;
import android.hardware.SensorEvent;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.shake.ShakeConfig;
import com.example.ewansocialsdk.share2.BaseShareStrategy;
import com.example.ewansocialsdk.share2.ShareScreenShotStrategy;
import com.example.ewansocialsdk.share2.ShareStrategy;

public class ShakeDetector extends ShakeSensorBase {
  private int shakeThreshold = DEFAULT_SHAKE_THRESHOLD;
  /**
   * Readings closer together than this many milliseconds are dropped.
   */
  private static final int MIN_UPDATE_INTERVAL = 100;
  /**
   * Milliseconds after a counted shake during which further shakes are ignored.
   */
  private int shakeInterval = 1000;
  public static final int DEFAULT_SHAKE_THRESHOLD = 1800;
  private float lastX = 0.0f;
  private float lastY = 0.0f;
  private float lastZ = 0.0f;
  private long lastUpdateTime;
  private long lastShakeTime;

  private static ShakeConfig defaultConfig = null;

  protected ShakeDetector(Activity activity) {
    this(activity, DEFAULT_SHAKE_THRESHOLD);
  }

  protected ShakeDetector(Activity activity, int speedThreshold) {
    super(activity, SensorKind.ACCELEROMETER);
    shakeThreshold = speedThreshold;

    // baseListener starts out null, so sensorListener only logs until something assigns it.
    baseListener = null;
    initSensor();
  }

  /**
   * Forwards each callback to baseListener when it is set; onSensorChanged also needs a live,
   * non-finishing activity and holds the activity's monitor while forwarding.
   */
  private ShakeListener sensorListener = new ShakeListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      if (activity != null && !activity.isFinishing()) {
        synchronized (activity) {
          if (baseListener != null) {
            baseListener.onSensorChanged(event);
          } else {
            LogUtil.d(TAG, "#### baseListener == null");
          }
        }
      } else {
        LogUtil.d(TAG, "####mActivity == null, 不能截屏");
      }
    }

    @Override
    public void onButtonClick(ButtonType e) {
      if (baseListener != null) {
        baseListener.onButtonClick(e);
      }
    }

    @Override
    public void slideUpAnimation() {
      if (baseListener != null) {
        baseListener.slideUpAnimation();
      }
    }

    @Override
    public void onStart() {
      if (baseListener != null) {
        baseListener.onStart();
      }
    }

    @Override
    public void onComplete() {
      if (baseListener != null) {
        LogUtil.d(TAG, "### 传感器onComplete");
        baseListener.onComplete();
      }
    }

  };

  @Override
  public void onSensorChanged(SensorEvent event) {

    long currentUpdateTime = System.currentTimeMillis();
    // On the first reading lastUpdateTime is 0, so the interval is the whole epoch time and the
    // computed speed is near zero.
    long timeInterval = (currentUpdateTime - lastUpdateTime);
    // ignore readings that arrive too soon after the previous one
    if (timeInterval < MIN_UPDATE_INTERVAL) {
      return;
    }
    lastUpdateTime = currentUpdateTime;

    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];

    float deltaX = x - lastX;
    float deltaY = y - lastY;
    float deltaZ = z - lastZ;

    lastX = x;
    lastY = y;
    lastZ = z;

    // Example: a change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, below the default
    // 1800; at 100 ms a change of magnitude 18 or more is needed.
    double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
        * deltaZ)
        / timeInterval * 10000;

    if (speed >= shakeThreshold) {

      // a shake within shakeInterval of the last one is not counted again
      if(currentUpdateTime -  lastShakeTime <= shakeInterval){
        return;
      }

      // While a screenshot strategy is already showing, the shake is swallowed, though it still
      // updates lastShakeTime below.
      if(!isHandledByStrategy()){
        sensorListener.onSensorChanged(event);
        strategy.execute();
      }

      lastShakeTime = currentUpdateTime;
    }
  }


  private boolean isHandledByStrategy() {
    if (strategy != null && strategy instanceof ShareScreenShotStrategy) {
      ShareScreenShotStrategy screenShotStrategy = (ShareScreenShotStrategy) strategy;
      return screenShotStrategy.isScreenShotShowing();
    } else {
      return false;
    }
  }

  public int getShakeThreshold() {
    return shakeThreshold;
  }

  /**
   * Negative values are clamped to 0, at which any reading past the 100 ms gate counts as a shake.
   */
  public void setShakeThreshold(int speedThreshold) {
    if (speedThreshold < 0) {
      speedThreshold = 0;
      LogUtil.e(TAG, "speedThreshold速度阈值不能小于0，自动重置为0.");
    }

    shakeThreshold = speedThreshold;
  }

  public int getShakeInterval() {
    return shakeInterval;
  }

  /**
   * Not validated; since accepted readings are at least 100 ms apart, 0 or less suppresses no
   * shakes.
   */
  public void setShakeInterval(int interval) {
    this.shakeInterval = interval;
  }


  private void initSensor() {

  }

  /**
   * The listener is installed only on BaseShareStrategy instances; other strategies run without
   * it.
   */
  @Override
  public void setStrategy(ShareStrategy strategy) {
    this.strategy = strategy;
    if (this.strategy != null && strategy instanceof BaseShareStrategy) {
      ((BaseShareStrategy) this.strategy).setSensorListener(sensorListener);
    }
  }

}
