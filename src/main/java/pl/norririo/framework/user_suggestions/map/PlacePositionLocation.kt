/*
 * Holds one observable LatLngAlt position that observers can watch and update.
 */
package pl.norririo.framework.user_suggestions.map

import androidx.lifecycle.MutableLiveData
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class PlacePositionLocation {
    val placePosition = MutableLiveData<LatLngAlt>()
}
