/*
 * Keeps one session for each distinct request in SessionManager.sessions. of() returns the session
 * of an equal request or registers a new one. add() and remove() track the listeners, and each fix
 * is written to lastCachedLocation before it goes to every listener. The three operations lock the
 * shared sessions list, so a lookup cannot interleave with a session removing itself.
 */
package com.github.alvezo.coroutineLocation.session

import android.location.Location
import android.os.Looper
import com.github.alvezo.coroutineLocation.provider.createProvider
import com.github.alvezo.coroutineLocation.provider.lastCachedLocation
import com.github.alvezo.coroutineLocation.state.LocationState
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One stream of location updates per request, shared by every listener of that request: updates
 * are asked for with the first listener and stopped with the last one, on the main thread.
 */
internal class LocationRequestSession private constructor(val request: LocationRequest) : LocationListener {

    /**
     * Copy-on-write, so onLocationChanged can iterate while add or remove change the list.
     */
    private val listeners = CopyOnWriteArrayList<(LocationState) -> Unit>()
    /**
     * The client is created on first use, from SessionManager.appContext.
     */
    private val provider by lazy { createProvider() }

    fun add(listener: (LocationState) -> Unit) = synchronized(SessionManager.sessions) {
        listeners.add(listener)
        if (listeners.size == 1) {
            val task = provider.requestLocationUpdates(request, this, Looper.getMainLooper())
            // Only the listener that started the updates hears of a failed request; listeners
            // added later get nothing.
            task.addOnCompleteListener { if (!it.isSuccessful) listener(LocationState.NoPermission) }
        }
    }

    fun remove(listener: (LocationState) -> Unit) = synchronized(SessionManager.sessions) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            provider.removeLocationUpdates(this)
            // The session is gone after this, and a later of() with an equal request builds a new
            // one.
            SessionManager.sessions.remove(this)
        }
    }

    override fun onLocationChanged(location: Location) {
        val state = LocationState.Success(location)
        lastCachedLocation = state
        listeners.forEach { it(state) }
    }

    companion object {
        fun of(request: LocationRequest): LocationRequestSession = synchronized(SessionManager.sessions) {
            // Requests are matched by equals, so equal requests share one stream.
            SessionManager.sessions.find { it.request == request }
                ?: LocationRequestSession(request).also { SessionManager.sessions.add(it) }
        }
    }
}
