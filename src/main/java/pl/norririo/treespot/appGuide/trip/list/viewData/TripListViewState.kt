/*
 * Holds the trip list screen state. By default loading is on, there are no trips, and showEmpty is
 * true.
 */
package pl.norririo.treespot.appGuide.trip.list.viewData

import pl.norririo.treespot.guideCommon.trip.Trip

data class TripListViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val trips: List<Trip> = emptyList(),
    val showEmpty: Boolean = trips.isEmpty()
)
