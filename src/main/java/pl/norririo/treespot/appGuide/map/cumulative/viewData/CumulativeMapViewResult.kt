/*
 * Each result makes a new CumulativeMapViewState by copying the last state and replacing one
 * field, so the other fields carry over. Places and events share the pois list and are told apart
 * by the type of each Poi's item. Segments and clicked trips are stored as given.
 */
package pl.norririo.treespot.appGuide.map.cumulative.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.appGuide.poi.Poi
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.trip.ClickedTrips

sealed class CumulativeMapViewResult : ViewResult<CumulativeMapViewState> {

    class PlacesLoaded(private val places: List<Place>) : CumulativeMapViewResult() {

        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            // Every place becomes one Poi; they replace the earlier places and keep the events.
            val updatedPois = lastState.pois.filterNot { it.item is Place } + places.asSequence()
                .map(::Poi).toList()
            return lastState.copy(
                pois = updatedPois
            )
        }
    }

    class EventsLoaded(private val events: List<Event>) : CumulativeMapViewResult() {

        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            // Events replace the earlier events and keep the places, so the map shows both.
            val updatedPois = lastState.pois.filterNot { it.item is Event } + events.asSequence()
                .map(::Poi).toList()
            return lastState.copy(
                pois = updatedPois
            )
        }
    }

    class SegmentsLoaded(private val segments: List<StylableSegment>) : CumulativeMapViewResult() {

        /**
         * Replaces the whole segment list, and the pois and clicked trips stay unchanged.
         */
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(
                segments = segments
            )
        }
    }

    class OnTripsClicked(private val clickedTrips: ClickedTrips) : CumulativeMapViewResult() {

        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(
                clickedTrips = clickedTrips
            )
        }
    }

    /**
     * Sets clickedTrips to null. Passed to TripCloudView.bind, a null clears the cloud's items and
     * removes the last cloud.
     */
    object NoneTripClicked : CumulativeMapViewResult() {

        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(
                clickedTrips = null
            )
        }
    }
}
