package pl.norririo.library.location_provider_library.location

import android.location.Location

/**
 * Waiting: permission granted and location on, no fix yet.
 */
sealed class LocationState {
    data class Success(val location: Location) : LocationState()
    object Waiting : LocationState()
    object PermissionDenied : LocationState()
    object Disabled : LocationState()
    /**
     * The failure's cause is logged, not carried in the state.
     */
    object Error : LocationState()
}
