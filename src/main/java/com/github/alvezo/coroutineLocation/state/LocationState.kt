/*
 * Closed set of location lookup outcomes: a found location, none, missing permission, or location
 * disabled.
 */
package com.github.alvezo.coroutineLocation.state

import android.location.Location

sealed class LocationState {
    data class Success(val location: Location) : LocationState()
    object NoLocation : LocationState()
    object NoPermission : LocationState()
    object LocationDisabled : LocationState()
}
