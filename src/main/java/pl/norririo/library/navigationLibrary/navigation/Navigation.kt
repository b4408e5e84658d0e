/*
 * Contract for turning each new position into a NavigationMessage.
 */
package pl.norririo.library.navigationLibrary.navigation

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

interface Navigation {

    fun updateLocation(latLngAlt: LatLngAlt): NavigationMessage

}
