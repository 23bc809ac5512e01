/*
 * Watches the accelerometer from construction on and reports a shake when the change between two
 * samples, scaled by the time between them, crosses a threshold. Kept samples are at least 70 ms
 * apart and shakes at least 200 ms apart. stop unregisters the sensor and drops the listener.
 */
package com.calvatro.recordsdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度变化超过阈值时回调 onShake（两次之间至少隔 SHAKE_INTERVAL_MS）
 */
public class ShakeListener implements SensorEventListener {

    private static final float SPEED_THRESHOLD = 3000f;
    private static final long SAMPLE_INTERVAL_MS = 70;
    private static final long SHAKE_INTERVAL_MS = 200;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX, lastY, lastZ;
    private long lastSampleTime;
    private long lastShakeTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context) {
        // With no sensor service or no accelerometer, nothing is registered and onShake never
        // fires.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        onShakeListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long diff = now - lastSampleTime;
        if (diff < SAMPLE_INTERVAL_MS) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The first kept sample only seeds the last position, since it would be compared with
        // zeros over a time counted from zero.
        boolean first = lastSampleTime == 0;
        // Distance moved, divided by elapsed ms, times 10000: a change of 30 over 100 ms gives 30
        // / 100 * 10000 = 3000, just reaching the threshold.
        float speed = (float) Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ)) / diff * 10000;
        lastSampleTime = now;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (!first && speed >= SPEED_THRESHOLD && now - lastShakeTime >= SHAKE_INTERVAL_MS) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
