package pl.norririo.treespot.application_core

import com.google.android.gms.location.LocationRequest

/**
 * The app's two location update rates; each read gives a new request.
 */
object LocationRequests {

    /** For showing the user's position and distances: a fix every 10 s at most every 5 s. */
    val slowLocationRequest: LocationRequest
        get() = LocationRequest.create()
            .setInterval(10_000)
            .setFastestInterval(5_000)
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)

    /** For turn-by-turn navigation: an accurate fix every second. */
    val fastLocationRequest: LocationRequest
        get() = LocationRequest.create()
            .setInterval(1_000)
            .setFastestInterval(500)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
}
