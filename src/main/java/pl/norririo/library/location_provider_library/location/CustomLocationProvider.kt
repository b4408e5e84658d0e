/*
 * A source of the user's location as LocationState streams: the last known location, or updates
 * for a request.
 */
package pl.norririo.library.location_provider_library.location

import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable

interface CustomLocationProvider {
    fun getLastUserLocation(): Observable<LocationState>

    /** Without a request: an update every second. */
    fun observeUserLocation(request: LocationRequest = LocationRequest.create().setInterval(1000)): Observable<LocationState>
}
