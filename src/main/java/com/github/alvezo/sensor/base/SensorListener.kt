package com.github.alvezo.sensor.base

/**
 * Gets each reading, or onUnavailable once when the device has no such sensor.
 */
interface SensorListener<T> {
    fun onNewData(t: T)

    /** The device lacks the hardware sensor. */
    fun onUnavailable()

    fun onNewAccuracy(accuracy: SensorAccuracy)
}
