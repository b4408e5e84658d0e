/*
 * Turns Android location data into streams of LocationState after checking the location permission
 * and whether GPS or network location is on. The permission stream comes from the provider's
 * permission manager, or a single true when there is none. getLastUserLocation gives the last
 * known fix, put behind PermissionDenied or Disabled when those apply. observeUserLocation starts
 * live updates from ReactiveLocationProvider only while the computed state is Waiting.
 */
package pl.norririo.library.location_provider_library.location

import android.Manifest
import android.content.Context
import android.location.LocationManager
import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable
import pl.norririo.library.location_provider_library.logger.LocationProviderLogger
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

class LocationProvider(private val permissionManagerProvider: PermissionManagerProvider) {

    /**
     * Built on first use from the activity context, so the location service is not looked up until
     * a provider check runs.
     */
    val lm: LocationManager by lazy {
        permissionManagerProvider.getActivityContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    /**
     * Created eagerly, so getActivityContext must already work when this class is constructed.
     */
    private val locationProvider = ReactiveLocationProvider(permissionManagerProvider.getActivityContext())

    fun getLastUserLocation(): Observable<LocationState> {

        // Without a permission manager the permission is treated as granted
        return (permissionManagerProvider.getPermissionManager()?.locationPermission ?: Observable.just(true))
                .flatMap { checkPermission(it, getLastUserLocationStream()) }
                .onErrorReturn(GetLastUserLocationError)
                .doOnNext(GetLastUserLocationNext)
    }

    fun observeUserLocationWithGrantedPermission(request: LocationRequest): Observable<LocationState> =
            observeUserLocation(request, true)

    fun observeUserLocation(request: LocationRequest) =
            observeUserLocation(request, false)

    /**
     * Repeated states are dropped before switchMap, and switchMap drops the previous inner stream
     * whenever a new state arrives, so a permission change stops the old updates.
     */
    fun observeUserLocation(request: LocationRequest, forcePermissionGranted: Boolean): Observable<LocationState> {

        return (permissionManagerProvider.getPermissionManager()?.locationPermission ?: Observable.just(true))
                .flatMap(ObserveUserLocationPermission(this, forcePermissionGranted))
                .distinctUntilChanged()
                .switchMap { result ->
                    if (result is LocationState.Waiting) {
                        // Live updates are merged with the last known fix, so a cached position
                        // can arrive before the first fresh one.
                        locationProvider.getUpdatedLocation(request)
                                .map(ObserveUserLocationMapper)
                                .mergeWith(getLastUserLocationStream())
                    } else {
                        Observable.just(result)
                    }
                }
                .doOnNext(ObserveUserLocationNext)
                .distinctUntilChanged()
                .share()
                .onErrorReturnItem(LocationState.Error)
    }

    /*
    * Returns true if either the GPS or the network location provider is enabled.
    */
    fun checkIfLocationEnabled(): Boolean {
        // Each provider is checked in its own try. A failure on one still lets the other decide,
        // and a failed check counts as disabled.
        var gps_enabled = false
        var network_enabled = false

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            LocationProviderLogger.logError(ex)
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
            LocationProviderLogger.logError(ex)
        }

        return gps_enabled || network_enabled
    }

    /**
     * Both coarse and fine permissions are needed. Example: with no permission manager, granted is
     * false, so a false force flag gives PermissionDenied. With the flag true, GPS on gives
     * Waiting and both providers off gives Disabled.
     */
    internal fun checkLocationState(forcePermissionGranted: Boolean): LocationState {
        // Permission check
        val rxPermissions = permissionManagerProvider.getPermissionManager()?.rxPermissions
        val granted = rxPermissions != null
                && rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                && rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

        return if (!granted && !forcePermissionGranted)
            LocationState.PermissionDenied else if (checkIfLocationEnabled())
            LocationState.Waiting else LocationState.Disabled

    }

    private fun getLastUserLocationStream() = locationProvider.lastKnownLocation.map(LastUserLocationStreamMapper)

    private fun checkPermission(permissionAllowed: Boolean, locationStream: Observable<LocationState>) = if (permissionAllowed) {
        checkEnabled(locationStream)
    } else {
        locationStream.startWith(LocationState.PermissionDenied)
    }

    /**
     * This runs when the permission value arrives, not when the stream is built. When location is
     * off, Disabled is emitted ahead of the last known location.
     */
    private fun checkEnabled(locationStream: Observable<LocationState>): Observable<LocationState> {

        if (!checkIfLocationEnabled()) {
            return locationStream.startWith(LocationState.Disabled)
        }
        return locationStream
    }

}
