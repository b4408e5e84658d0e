package com.github.alvezo.coroutineLocation.provider

import com.github.alvezo.coroutineLocation.session.LocationRequestSession
import com.github.alvezo.coroutineLocation.session.SessionManager
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal fun createProvider(): FusedLocationProviderClient =
    LocationServices.getFusedLocationProviderClient(SessionManager.appContext)

fun getLastCachedLocation(): LocationState = lastCachedLocation

/**
 * Asks for the location permission, then reads the last known location.
 */
suspend fun SuspendPermissions.getLastLocation(): LocationState {
    if (!requestLocation()) return LocationState.NoPermission
    // Only a Success replaces the cache, so a later NoLocation keeps the older fix.
    return InternalLastLocationProvider().getLastLocation().also { if (it is LocationState.Success) lastCachedLocation = it }
}

/**
 * Passes the listener NoPermission or LocationDisabled and ends, or else the last known location (if
 * there is one) and then every new fix of the request, until the returned job is cancelled.
 */
fun CoroutineScope.observeLocation(
    request: LocationRequest,
    permissions: SuspendPermissions,
    listener: (LocationState) -> Unit
): Job = launch {
    // When the permission is refused, the listener gets this one state and the job ends at once.
    if (!permissions.requestLocation()) return@launch listener(LocationState.NoPermission)
    val lastLocationProvider = InternalLastLocationProvider()
    if (!lastLocationProvider.isLocationEnabled()) return@launch listener(LocationState.LocationDisabled)
    val lastLocation = lastLocationProvider.getLastLocation()
    // Only a real fix is cached and passed on. NoLocation is never sent to the listener here.
    if (lastLocation is LocationState.Success) {
        lastCachedLocation = lastLocation
        listener(lastLocation)
    }
    val session = LocationRequestSession.of(request)
    // Suspends until the job is cancelled, keeping the listener in the shared session. Cancelling
    // removes it, and that stops the updates if it was the last listener.
    suspendCancellableCoroutine<Unit> { continuation ->
        session.add(listener)
        continuation.invokeOnCancellation { session.remove(listener) }
    }
}

/**
 * The first state observeLocation gives within waitSeconds, or the cached location after that.
 */
suspend fun LocationRequest.waitForLocation(permissions: SuspendPermissions, waitSeconds: Int): LocationState = coroutineScope {
    val firstState = CompletableDeferred<LocationState>()
    // Only the first state counts, because later calls to complete are ignored.
    val job = observeLocation(this@waitForLocation, permissions) { firstState.complete(it) }
    try {
        // Example: waitSeconds 5 waits 5000 ms. On timeout the cached location is returned, which
        // may still be NoLocation.
        withTimeoutOrNull(waitSeconds * 1000L) { firstState.await() } ?: lastCachedLocation
    } finally {
        // Cancelling in finally also takes the listener out of the session when this call itself
        // is cancelled or fails.
        job.cancel()
    }
}
