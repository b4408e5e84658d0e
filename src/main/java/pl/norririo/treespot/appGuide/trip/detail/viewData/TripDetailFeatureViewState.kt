/*
 * Immutable snapshot of the trip detail screen, replaced through copies made by the result
 * reducers; the defaults start outside fullscreen, with only the location and layers buttons
 * visible and navigation NotStarted.
 */
package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.treespot.guideCommon.place.Place

data class TripDetailFeatureViewState(
    val showFullScreen: Boolean = false,
    val showPlacesButton: Boolean = false,
    val showGalleryButton: Boolean = false,
    val showPlacesMenu: Boolean = false,
    val showLocationButton: Boolean = true,
    val showLayersButton: Boolean = true,
    val navigationState: NavigationState = NavigationState.NotStarted,
    val showNavigationPanel: Boolean = false,
    val places: List<Place> = listOf()
)
