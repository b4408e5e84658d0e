/*
 * Turns loaded map content into the next TripMapViewState by copying the previous state with new
 * trace segments and places.
 */
package pl.norririo.treespot.appGuide.trip.detail.map.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.place.Place

sealed class TripMapViewResult: ViewResult<TripMapViewState> {
    class MapContentLoaded(
        val tripTrace: List<MapSegment>,
        val tripPlaces: List<Place>
    ): TripMapViewResult() {
        /**
         * Both lists replace the old ones wholesale rather than merging, so an empty list clears
         * that part of the map.
         */
        override fun toViewState(lastState: TripMapViewState): TripMapViewState {
            return lastState.copy(tripTrace = tripTrace, tripPlaces = tripPlaces)
        }
    }
}
