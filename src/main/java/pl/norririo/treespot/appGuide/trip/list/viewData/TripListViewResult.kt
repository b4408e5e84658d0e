/*
 * Turns a finished load into view state. TripsLoaded copies the last state, marks success, clears
 * loading and error, and sets showEmpty when the trip list is empty.
 */
package pl.norririo.treespot.appGuide.trip.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.trip.Trip

sealed class TripListViewResult: ViewResult<TripListViewState> {

    class TripsLoaded(val trips: List<Trip>) : TripListViewResult() {

        override fun toViewState(lastState: TripListViewState): TripListViewState {
            return lastState.copy(
                showSuccess = true,
                showError = false,
                showLoading = false,
                showEmpty = trips.isEmpty(),
                trips = trips
            )
        }
    }
}
