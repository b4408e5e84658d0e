package com.github.alvezo.coroutineLocation

import android.location.Location
import com.github.alvezo.coroutineLocation.state.LocationState
import com.google.android.gms.tasks.Task

/**
 * A failed query (the fused client fails only when location may not be read) is NoPermission, and a
 * query that found no fix is NoLocation.
 */
fun Task<Location>.toLocationState(): LocationState = when {
    !isSuccessful -> LocationState.NoPermission
    // The result is read only once the task has succeeded, since a successful query may still hold
    // a null location.
    result == null -> LocationState.NoLocation
    else -> LocationState.Success(result)
}
