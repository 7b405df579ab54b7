/*
 * Keeps all state in static fields, so one listener and one sensor registration exist per process.
 * Each reading goes to the listener as it is, and a shake is reported when it differs from the
 * previous reading by more than the threshold. stopListening forgets the previous reading, so a
 * new session never compares against an old one.
 */
package com.tcs.socialsoccer.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Feeds accelerometer readings to one AccelerometerListener. isSupported must be called first;
 * it keeps the context that startListening uses.
 */
public class AccelerometerManager {

	/**
	 * Change of acceleration (m/s^2) between two readings that counts as a shake.
	 */
	private static final float SHAKE_THRESHOLD = 15f;

	private static Context context;
	private static SensorManager sensorManager;
	private static AccelerometerListener listener;
	private static boolean hasLastReading;
	private static float lastX, lastY, lastZ;

	private static final SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			listener.onAccelerationChanged(x, y, z);
			// The first reading after a start has nothing to compare with, so it only sets the
			// baseline.
			if (hasLastReading) {
				float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
				// This is the length of the change vector. Going from (0, 0, 9.8) to (12, 0, 0)
				// gives sqrt(144 + 96.04) ≈ 15.5, which is above 15, so it counts as a shake.
				float force = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
				if (force > SHAKE_THRESHOLD) {
					listener.onShake(force, SystemClock.elapsedRealtime());
				}
			}
			lastX = x;
			lastY = y;
			lastZ = z;
			hasLastReading = true;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static boolean isSupported(Context ctx) {
		// The application context is kept so that the static field does not hold on to the calling
		// Activity.
		context = ctx.getApplicationContext();
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}

	public static void startListening(AccelerometerListener accelerometerListener) {
		// Any earlier session is unregistered first, so the sensor never delivers twice to the
		// shared callback.
		stopListening();
		listener = accelerometerListener;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(sensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
			sensorManager = null;
		}
		listener = null;
		hasLastReading = false;
	}
}
