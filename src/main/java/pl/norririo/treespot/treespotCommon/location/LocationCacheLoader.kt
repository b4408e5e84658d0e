/*
 * Warms the location cache from fire-and-forget coroutines. loadIfNotCached starts a reload only
 * when lastCachedLocation is not a success, and reload requests a high-accuracy location with a
 * bounded wait. Callers get no result and read lastCachedLocation later.
 */
package pl.norririo.treespot.treespotCommon.location

import com.github.alvezo.coroutineLocation.provider.lastCachedLocation
import com.github.alvezo.coroutineLocation.provider.waitForLocation
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutinePermission.CoroutinePermissions
import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core.extensions.toMilis
import pl.norririo.library.units_library.time.Second

object LocationCacheLoader {

    fun loadIfNotCached(
        waitTime: Second = Second(3),
        permissions: SuspendPermissions = CoroutinePermissions.instance
    ) {
        // Any state other than Success triggers a reload.
        if (lastCachedLocation !is LocationState.Success) {
            reload(waitTime, permissions)
        }
    }

    fun reload(
        waitTime: Second = Second(3),
        permissions: SuspendPermissions = CoroutinePermissions.instance
    ) {
        // GlobalScope ties the request to no lifecycle, so it keeps running after the caller is
        // gone, and reload returns at once.
        GlobalScope.launch {
            LocationRequest.create()
                .setInterval(2L.toMilis())
                .setFastestInterval(1L.toMilis())
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .waitForLocation(permissions, waitTime.value.toInt())
        }
    }

}
