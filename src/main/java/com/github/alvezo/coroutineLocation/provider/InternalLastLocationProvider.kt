/*
 * Suspends a coroutine until the fused client's last-known location task completes, then converts
 * the task into a LocationState. If neither GPS nor network location is enabled, it resumes at
 * once with LocationDisabled and registers no listener. Both fields are lazy: the context comes
 * from the provider, so the first settings check also creates the client.
 */
package com.github.alvezo.coroutineLocation.provider

import android.content.Context
import android.location.LocationManager
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutineLocation.toLocationState
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class InternalLastLocationProvider {
    /**
     * Created on first access; reading context below triggers this too.
     */
    private val provider: FusedLocationProviderClient by lazy { createProvider() }
    private val context: Context by lazy { provider.applicationContext }

    // Any failure while querying the location is reported as a missing permission.
    suspend fun getLastLocation(): LocationState = suspendCancellableCoroutine<LocationState> { continutation ->
        try {
            if (isLocationEnabled()) {
                provider.lastLocation.addOnCompleteListener {
                    try {
                        // Runs when the task completes; any throw from the conversion resumes with
                        // NoPermission instead of leaking the exception.
                        continutation.resume(it.toLocationState())
                    } catch (t: Throwable) {
                        continutation.resume(LocationState.NoPermission)
                    }
                }
            } else {
                continutation.resume(LocationState.LocationDisabled)
            }
        } catch (t: Throwable) {
            // Covers throws from the settings check, lazy creation or listener registration, so
            // the coroutine is always resumed.
            continutation.resume(LocationState.NoPermission)
        }
    }

    fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isGpsEnabled()
        val networkEnabled = locationManager.isNetworkLocationEnabled()
        // Either source is enough: GPS off with network on still returns true.
        return gpsEnabled || networkEnabled
    }

    private fun LocationManager.isNetworkLocationEnabled() = try {
        isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    } catch (ex: Exception) {
        // A throw from the provider query counts as disabled rather than propagating.
        false
    }

    private fun LocationManager.isGpsEnabled() = try {
        isProviderEnabled(LocationManager.GPS_PROVIDER)
    } catch (ex: Exception) {
        false
    }
}
