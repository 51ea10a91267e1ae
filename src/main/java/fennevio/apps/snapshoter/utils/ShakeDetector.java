/*
 * Turns accelerometer readings into shake events: readings at least 130 ms apart are compared with
 * the previous one, fast changes are counted, and three counts close together fire the listener,
 * at most once a second. The constructor registers with the sensor service at once; stop
 * unregisters and start registers again.
 */
package fennevio.apps.snapshoter.utils;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

import unnamed.Logger;

public final class ShakeDetector implements SensorListener {

	private Context context;

	private SensorManager sensorManager;

	private float lastX = -1, lastY = -1, lastZ = -1;

	// movements counted toward the current shake
	private int shakeCount = 0;

	// when did it last shake?
	private long lastMoveTime;
	private long lastShakeEvent;
	private long lastSampleTime;

	private ShakeListener listener;

	// what is the threshold value
	private int threshold;

	public ShakeDetector(Context context) {
		this.context = context;
		this.threshold = 800;
		start();
	}

	public final void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
			sensorManager = null;
		}
	}

	public final boolean start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager == null) {
			Logger.e("ShakerService: %s", new UnsupportedOperationException("Sensors not supported"));
			return false;
		}

		boolean alright = sensorManager.registerListener(this,
				SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);

		if (!alright) {
			sensorManager.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
			Logger.e("ShakerService: %s", new UnsupportedOperationException("Accelerometer not supported"));
			return false;
		}

		return true;
	}

	public final void setSensitivity(float sensitivity) {
		// The default threshold is 800; a sensitivity of 1.5 raises it to 1200, so larger values
		// need harder shakes.
		threshold = Math.round(800 * sensitivity);
	}

	public final void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onAccuracyChanged(int sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(int sensor, float[] values) {
		if (sensor != SensorManager.SENSOR_ACCELEROMETER)
			return;

		long curTime = System.currentTimeMillis();
		if ((curTime - lastMoveTime) > 500) {
			// только если в течении 500 миллисекунд встряска. сброс
			shakeCount = 0;
		}

		if ((curTime - lastSampleTime) > 130) {
			// try and detect a shake event
			long diffTime = (curTime - lastSampleTime);

			float x = values[0] - lastX;
			float y = values[1] - lastY;
			float z = values[2] - lastZ;

			// Speed is the change magnitude per millisecond times 10000; a change of 10 over 200
			// ms gives 500, below the default 800. The first reading is measured against time
			// zero, so its speed is near zero.
			double speed = Math.sqrt(x * x + y * y + z * z) / diffTime * 10000;

			if (speed > threshold) {
				shakeCount++;
				// If the last event was under a second ago, the count is not reset and keeps
				// growing until an event can fire.
				if (shakeCount >= 3) {
					if ((curTime - lastShakeEvent) > 1000) {
						lastShakeEvent = curTime;

						shakeCount = 0;

						if (this.listener != null) {
							listener.onShake();
						}
					}
				}
				lastMoveTime = curTime;
			}

			lastSampleTime = curTime;

			lastX = values[0];
			lastY = values[1];
			lastZ = values[2];
		}
	}
}
