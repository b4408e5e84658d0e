package pl.norririo.library.panorama_view.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the device's rotation vector and reports yaw, pitch and roll in degrees, in the frame of a
 * camera held upright (pitch 0 looks at the horizon in portrait).
 */
public class GyroscopeHandler implements SensorEventListener {

    public interface OnGyroscopeChanged {
        void onGyroscopeChange(double yaw, double pitch, double roll);

        void onGyroscopeNotAvailable();
    }

    private SensorManager sensorManager;
    private OnGyroscopeChanged listener;
    private final float[] rotation = new float[9];
    private final float[] remapped = new float[9];
    private final float[] orientation = new float[3];

    /**
     * The listener is stored before registering because events can arrive as soon as registration
     * succeeds. On any failure, onGyroscopeNotAvailable runs at once and nothing is registered.
     */
    public void start(Context context, OnGyroscopeChanged listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null || !sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)) {
            listener.onGyroscopeNotAvailable();
        }
    }

    /**
     * Unregisters this from every sensor. Before start, it does nothing.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The arrays are reused, so nothing is allocated per event. getOrientation gives radians:
        // azimuth and roll in -π..π, pitch in -π/2..π/2.
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // Device y axis as the camera's up: looking through the screen, not down onto it.
        SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
        SensorManager.getOrientation(remapped, orientation);
        listener.onGyroscopeChange(Math.toDegrees(orientation[0]), Math.toDegrees(orientation[1]), Math.toDegrees(orientation[2]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
