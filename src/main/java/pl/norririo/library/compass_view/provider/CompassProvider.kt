/*
 * Listens to the rotation-vector sensor and turns each event into a compass azimuth in whole
 * degrees from 0 to 359, which it passes to compassListener. Accuracy changes go to
 * accuracyListener. The sensor manager and sensor are looked up lazily on first use. register must
 * come before any update, and unregister stops them.
 */
package pl.norririo.library.compass_view.provider

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class CompassProvider(
    private val context: Context,
    private val compassListener: ((Float) -> Unit),
    private val accuracyListener: ((SensorAccuracy) -> Unit)
) : SensorEventListener {

    private val sensorManager: SensorManager by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    private val sensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    }

    /**
     * Starts at MEDIUM, so the first event at medium accuracy triggers no callback; only a
     * differing accuracy is reported.
     */
    private var lastAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM

    fun register() {
        sensorManager
            .registerListener(
                this,
                sensor,
                SensorManager.SENSOR_DELAY_FASTEST
            )
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {

        val orientation = FloatArray(3)
        val rotationMatrix = FloatArray(9)

        if (event != null) {
            if (event.values != null) {
                if (event.accuracy != lastAccuracy) {
                    // Any status other than HIGH or MEDIUM, including unreliable, maps to LOW.
                    when (event.accuracy) {
                        SensorManager.SENSOR_STATUS_ACCURACY_HIGH ->
                            accuracyListener(SensorAccuracy.HIGH)
                        SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM ->
                            accuracyListener(SensorAccuracy.MEDIUM)
                        else ->
                            accuracyListener(SensorAccuracy.LOW)
                    }

                    lastAccuracy = event.accuracy
                }

                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                SensorManager.getOrientation(rotationMatrix, orientation)
                // orientation[0] is the azimuth in radians, from −π to π. Adding 360 to its degree
                // value and taking the int modulo maps, for example, −90.7 to 269.
                val azimuth =
                    ((Math.toDegrees(orientation[0].toDouble()) + 360).toInt() % 360).toFloat()

                compassListener(azimuth)
            }
        }

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

}
