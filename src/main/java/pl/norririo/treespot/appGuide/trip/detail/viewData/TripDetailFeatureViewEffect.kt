/*
 * Sealed set of one-off events for the trip detail screen; each case carries only the data its
 * handler needs, such as the loaded trip, the photos to show, both positions for a route, or a
 * location state.
 */
package pl.norririo.treespot.appGuide.trip.detail.viewData

import com.github.alvezo.coroutineLocation.state.LocationState
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

sealed class TripDetailFeatureViewEffect {

    object NavigationStarted : TripDetailFeatureViewEffect()

    class DetailLoaded(val tripDetail: TripDetail) : TripDetailFeatureViewEffect()

    class OpenGallery(val photos: List<PhotoWithDescription>) : TripDetailFeatureViewEffect()

    class NavigateByGoogle(val tripPosition: LatLngAlt, val userPosition: LatLngAlt) :
        TripDetailFeatureViewEffect()

    class NoLocationMessage(val state: LocationState) : TripDetailFeatureViewEffect()
}
