/*
 * Holds everything the trip detail content screen draws. TripContentViewResult builds it up by
 * copying from this default state, which has no trip, no distance, empty lists and every flag off.
 */
package pl.norririo.treespot.appGuide.trip.detail.content.viewData

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

data class TripContentViewState(

 val showSuccess: Boolean = false,
 val showLoading: Boolean = false,
 val showError: Boolean = false,

 val trip: Trip? = null,
 val distanceFromUser: Meter? = null,
 val description: HtmlDescription? = null,

 val photos: List<Photo> = listOf(),
 val places: List<Place> = listOf(),
 val isInFavourites: Boolean = false,

 val userLocation: LatLngAlt? = null

)
