/*
 * Turns geomagnetic rotation vector events into a NorthAngle by converting the vector to a
 * rotation matrix and reading the azimuth from it.
 */
package com.github.alvezo.sensor.geomagnetic

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import com.github.alvezo.sensor.base.BaseSensor

/**
 * The heading from the geomagnetic rotation vector (magnetometer and accelerometer).
 */
class EarthOrientationSensor : BaseSensor<NorthAngle> {
    override val sensorType = Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR

    /**
     * Reused for every event; each read overwrites both arrays.
     */
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)

    override fun read(event: SensorEvent): NorthAngle {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        SensorManager.getOrientation(rotationMatrix, orientation)
        // The azimuth comes in radians from -π to π. Example: -90° becomes (-90 + 360) % 360 =
        // 270.
        return NorthAngle(((Math.toDegrees(orientation[0].toDouble()) + 360) % 360).toFloat())
    }
}
