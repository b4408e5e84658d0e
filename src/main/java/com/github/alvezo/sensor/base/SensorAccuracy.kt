/*
 * Maps the integer accuracy that SensorManager reports to an enum.
 */
package com.github.alvezo.sensor.base

import android.hardware.SensorManager

/**
 * Android's sensor statuses; anything below LOW is UNRELIABLE.
 */
enum class SensorAccuracy {
    HIGH, MEDIUM, LOW, UNRELIABLE;

    companion object {
        /**
         * Statuses are matched by exact value, so an unknown status also falls to UNRELIABLE.
         */
        fun from(status: Int) = when (status) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> HIGH
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> MEDIUM
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> LOW
            else -> UNRELIABLE
        }
    }
}
