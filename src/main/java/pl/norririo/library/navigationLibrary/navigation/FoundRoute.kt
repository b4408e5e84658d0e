/*
 * A route search result: trace points plus their Navigation, where an empty trace means not
 * correct and length is computed lazily.
 */
package pl.norririo.library.navigationLibrary.navigation

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

data class FoundRoute(
    val trace: List<TracePoint>,
    val navigation: Navigation
) {

    val isCorrect: Boolean
        get() = trace.isNotEmpty()

    val length: Double by lazy {
        LatLngAlt.calculateLength(trace)
    }

}
