/*
 * Starts and stops a group of SensorSessions together. The listening flag makes repeated resume or
 * pause calls do nothing.
 */
package com.github.alvezo.sensor.base

import android.app.Application
import android.content.Context
import android.hardware.SensorManager
import com.github.alvezo.coroutineLocation.session.Cocktail

/**
 * Registers its sessions with the given SensorManager delay (SENSOR_DELAY_*) on resume and
 * unregisters them on pause.
 */
class SensorSessions(
    private val sessions: Set<SensorSession<*>>,
    private val sensorDelay: Int
) {
    /**
     * Fetched on the first resume from the Application in the Cocktail; Cocktail.get throws if
     * that entry is missing.
     */
    private val sensorManager by lazy {
        Cocktail.get(Application::class.java.canonicalName!!).context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
    /**
     * Keeps a session from being registered twice.
     */
    private var listening = false

    fun resumeListening() {
        if (listening) return
        listening = true
        sessions.forEach { it.register(sensorManager, sensorDelay) }
    }

    fun pauseListening() {
        if (!listening) return
        listening = false
        sessions.forEach { it.unregister(sensorManager) }
    }
}
