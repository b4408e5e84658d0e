/*
 * Plain RxJava functions and consumers for LocationProvider's streams. Two wrap a Location in
 * Success, one logs a failure and returns Error, two log each state, and one turns a permission
 * answer into a single checked state.
 */
package pl.norririo.library.location_provider_library.location

import android.location.Location
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import pl.norririo.library.location_provider_library.logger.LocationProviderLogger

// The steps of LocationProvider's streams.

internal object LastUserLocationStreamMapper : Function<Location, LocationState> {
    override fun apply(location: Location): LocationState = LocationState.Success(location)
}

internal object ObserveUserLocationMapper : Function<Location, LocationState> {
    override fun apply(location: Location): LocationState = LocationState.Success(location)
}

internal object GetLastUserLocationError : Function<Throwable, LocationState> {
    /**
     * Returns Error as a value in place of the failure, so the failure becomes a state the
     * subscriber receives.
     */
    override fun apply(throwable: Throwable): LocationState {
        LocationProviderLogger.logError(throwable, "last user location failed")
        return LocationState.Error
    }
}

internal object GetLastUserLocationNext : Consumer<LocationState> {
    override fun accept(state: LocationState) = LocationProviderLogger.log("last user location: $state")
}

internal object ObserveUserLocationNext : Consumer<LocationState> {
    override fun accept(state: LocationState) = LocationProviderLogger.log("user location: $state")
}

/**
 * A granted permission (or a forced one) lets the state check pass the permission test.
 */
internal class ObserveUserLocationPermission(
    private val locationProvider: LocationProvider,
    private val forcePermissionGranted: Boolean
) : Function<Boolean, ObservableSource<LocationState>> {
    /**
     * With forcePermissionGranted set, the check gets true whatever the request answered; the
     * stream emits exactly one state.
     */
    override fun apply(permissionGranted: Boolean): ObservableSource<LocationState> =
        Observable.just(locationProvider.checkLocationState(forcePermissionGranted || permissionGranted))
}
