package com.github.alvezo.sensor.base

import android.hardware.SensorEvent

/**
 * A value read from one Android sensor type: each event of that type becomes a T.
 */
interface BaseSensor<T> {
    /**
     * A Sensor.TYPE_* constant, used to find the device's default sensor of that type.
     */
    val sensorType: Int

    fun read(event: SensorEvent): T
}
