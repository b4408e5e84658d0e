/*
 * A route point that also carries a zoom value.
 */
package pl.norririo.library.navigationLibrary.navigation

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

interface TracePoint: LatLngAlt {
    val zoom: Int
}
