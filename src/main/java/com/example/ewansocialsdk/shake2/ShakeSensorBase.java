/*
 * Holds the state shared by shake sensor listeners: the owning activity, the sensor kind used to
 * look up the system sensor, an optional listener and share strategy, and a sound flag that starts
 * on. SensorManagerHelper reads activity and sensorKind when it registers the sensor and may set
 * baseListener. Subclasses handle the readings and implement setStrategy.
 */
package com.example.ewansocialsdk.shake2;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.example.ewansocialsdk.share2.ShareStrategy;

/**
 * 传感器基类: 保存所属的Activity、回调监听器和分享策略, 由SensorManagerHelper注册到系统传感器
 */
public abstract class ShakeSensorBase implements SensorEventListener {

	protected final String TAG = getClass().getSimpleName();
	protected Activity activity = null;
	protected ShakeListener baseListener = null;
	protected ShareStrategy strategy = null;
	protected SensorKind sensorKind;
	protected boolean soundEnabled = true;

	protected ShakeSensorBase(Activity activity, SensorKind kind) {
		this.activity = activity;
		this.sensorKind = kind;
	}

	public void setSoundEnabled(boolean enabled) {
		this.soundEnabled = enabled;
	}

	public abstract void setStrategy(ShareStrategy strategy);

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public enum SensorKind {
		ACCELEROMETER(Sensor.TYPE_ACCELEROMETER);

		/**
		 * Android Sensor type constant that registration passes to getDefaultSensor.
		 */
		final int type;

		private SensorKind(int type) {
			this.type = type;
		}
	}

	public enum ButtonType {
		BUTTON_CANCEL
	}

	/**
	 * 摇一摇分享过程的回调
	 */
	public interface ShakeListener {
		public void onStart();

		public void onComplete();

		public void onSensorChanged(SensorEvent event);

		public void onButtonClick(ButtonType button);

		public void slideUpAnimation();
	}
}
