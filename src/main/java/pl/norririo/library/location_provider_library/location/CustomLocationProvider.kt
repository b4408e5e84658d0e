package pl.norririo.library.location_provider_library.location

import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable

interface CustomLocationProvider {
    fun getLastUserLocation(): Observable<LocationState>

    fun observeUserLocation(request: LocationRequest): Observable<LocationState>
}
