/*
 * Immutable trip map state of route segments and places, both empty until content loads.
 */
package pl.norririo.treespot.appGuide.trip.detail.map.viewData

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.place.Place

data class TripMapViewState (
    val tripTrace: List<MapSegment> = emptyList(),
    val tripPlaces: List<Place> = emptyList()
)
