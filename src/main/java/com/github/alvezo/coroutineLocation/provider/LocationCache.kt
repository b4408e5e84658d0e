package com.github.alvezo.coroutineLocation.provider

import com.github.alvezo.coroutineLocation.state.LocationState

/**
 * The newest fix any query or update of this library got; NoLocation until the first one.
 */
@Volatile
var lastCachedLocation: LocationState = LocationState.NoLocation
    /**
     * Only this module writes it. Outside code reads it through getLastCachedLocation.
     */
    internal set
