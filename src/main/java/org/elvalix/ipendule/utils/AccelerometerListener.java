/*
 * Callback contract for acceleration samples with gravity and shake events.
 */
package org.elvalix.ipendule.utils;

public interface AccelerometerListener {
	
	public void onAccelerationChanged(float[] accelVectors, float[] gravity);
	
	public void onShake(float force);
}
