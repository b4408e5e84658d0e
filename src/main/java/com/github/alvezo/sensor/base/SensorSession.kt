/*
 * Joins one BaseSensor to one SensorListener. register looks up the default hardware for the
 * sensor type and subscribes to it. Each event is then converted by the sensor's read, and each
 * accuracy change is mapped through SensorAccuracy.from.
 */
package com.github.alvezo.sensor.base

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Hands the listener what the sensor reads, while registered by its SensorSessions.
 */
class SensorSession<T>(
    private val sensor: BaseSensor<T>,
    private val listener: SensorListener<T>
) : SensorEventListener {

    internal fun register(sensorManager: SensorManager, sensorDelay: Int) {
        // With no such hardware, the listener is told and nothing is registered.
        val hardware = sensorManager.getDefaultSensor(sensor.sensorType) ?: return listener.onUnavailable()
        sensorManager.registerListener(this, hardware, sensorDelay)
    }

    internal fun unregister(sensorManager: SensorManager) {
        // Unregisters this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        listener.onNewData(sensor.read(event))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        listener.onNewAccuracy(SensorAccuracy.from(accuracy))
    }
}
