/*
 * Builds shake detectors and attaches them to the activity's SensorManager, keeping at most one
 * registered detector per activity in a static map. register drops the activity's earlier
 * detector, then subscribes the new one at UI rate and records it. unregister takes the detector
 * out of the map and unsubscribes it.
 */
package com.example.ewansocialsdk.shake2;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.example.ewansocialsdk.shake2.ShakeSensorBase.ShakeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建摇一摇传感器并把它注册到系统传感器服务; 每个Activity最多一个已注册的传感器
 */
public class SensorManagerHelper {

	/**
	 * Keyed by activity; an entry and its activity stay referenced here until unregister is called
	 * for that activity.
	 */
	private static Map<Activity, ShakeSensorBase> detectors = new HashMap<Activity, ShakeSensorBase>();

	/**
	 * 设备没有加速度传感器时返回null
	 */
	public static ShakeSensorBase createDetector(Activity activity, int speedThreshold) {
		if (getSensorManager(activity).getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			return null;
		}
		return new ShakeDetector(activity, speedThreshold);
	}

	/**
	 * A non-null listener becomes the detector's baseListener. The activity's earlier detector is
	 * stopped first.
	 */
	public static void register(ShakeSensorBase detector, ShakeListener listener) {
		if (listener != null) {
			detector.baseListener = listener;
		}
		// Runs before the put below, so replacing an activity's detector also unsubscribes the old
		// one from the system service.
		unregister(detector.activity);
		SensorManager sm = getSensorManager(detector.activity);
		sm.registerListener(detector, sm.getDefaultSensor(detector.sensorKind.type), SensorManager.SENSOR_DELAY_UI);
		detectors.put(detector.activity, detector);
	}

	public static void unregister(Activity activity) {
		ShakeSensorBase detector = detectors.remove(activity);
		if (detector != null) {
			getSensorManager(activity).unregisterListener(detector);
		}
	}

	private static SensorManager getSensorManager(Activity activity) {
		return (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}
}
