/*
 * Declares two callbacks: one receives x, y and z floats, the other a force and a long time value.
 */
package com.tcs.socialsoccer.sensor;

public interface AccelerometerListener {

	public void onAccelerationChanged(float x, float y, float z);
	public void onShake(float force, long mSystemtimeRealTime);

}
