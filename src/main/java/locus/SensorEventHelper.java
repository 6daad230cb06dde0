/*
 * Receives orientation events between registerSensorListener and unRegisterSensorListener. Each
 * accepted reading is corrected for screen rotation, wrapped into 0 to 360 and set as the marker's
 * rotation. A reading is dropped when it comes within 100 ms of the last update or is within 3
 * degrees of the last angle. Without a marker the angle is still tracked, so setCurrentMarker may
 * come before or after registration.
 */
package locus;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.maps.model.Marker;

/**
 * Turns the current-position marker with the phone: reads the orientation sensor's azimuth and
 * sets it as the marker's rotation (degrees clockwise from north).
 */
public class SensorEventHelper implements SensorEventListener {

    // Minimum time (ms) and change (degrees) between two marker updates.
    private static final int TIME_SENSOR = 100;
    private static final float MIN_ANGLE_CHANGE = 3f;

    private final Context context;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private long lastTime = 0;
    private float angle = 0;
    private Marker currentMarker;

    public SensorEventHelper(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor manager or orientation sensor leaves sensor null, and then both
        // register and unregister do nothing.
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    public void setCurrentMarker(Marker marker) {
        currentMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // lastTime only moves after an accepted change, so small changes don't postpone the next
        // update.
        if (SystemClock.uptimeMillis() - lastTime < TIME_SENSOR) {
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            return;
        }
        float x = event.values[0] + getScreenRotationOnPhone(context);
        // Wraps negatives too: azimuth 30 on a screen turned to ROTATION_270 gives 30 - 90 = -60,
        // and (-60 % 360 + 360) % 360 = 300.
        x = ((x % 360) + 360) % 360;
        // This is the shortest way round the circle: 359 against 1 gives diff 358, taken as 2,
        // which is under 3 and is ignored.
        float diff = Math.abs(x - angle);
        if (Math.min(diff, 360 - diff) < MIN_ANGLE_CHANGE) {
            return;
        }
        angle = x;
        if (currentMarker != null) {
            currentMarker.setRotation(angle);
        }
        lastTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Degrees the screen is turned from its natural orientation; the sensor's azimuth is
     * measured for the natural orientation.
     */
    private static int getScreenRotationOnPhone(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                // -90 is the same turn as 270 once onSensorChanged wraps the sum.
                return -90;
            default:
                return 0;
        }
    }
}
