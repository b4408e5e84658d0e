/*
 * Suspending route search between two points for one travel mode.
 */
package pl.norririo.library.navigationLibrary.navigation

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

interface RouteFinder {

    suspend fun find(
        start: LatLngAlt, end: LatLngAlt, navigationType: NavigationType
    ): FoundRoute
}
