/*
 * Reducers for the trip detail screen: each result takes the previous TripDetailFeatureViewState
 * and returns a copy with only the fields it owns changed, so unlisted fields such as places or
 * navigation state carry over. Button visibility comes from the counts passed in, and a count of
 * zero hides the matching places or gallery button.
 */
package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.treespot.guideCommon.place.Place

sealed class TripDetailFeatureViewResult : ViewResult<TripDetailFeatureViewState> {

    /**
     * Turns off fullscreen and the places menu; every other field keeps its previous value.
     */
    object TripLoaded : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) =
            lastState.copy(showFullScreen = false, showPlacesMenu = false)
    }

    /** Hides the places menu and shows the map controls again. **/
    class ClosePoiMenu(private val photosCount: Int) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState {
            return lastState.copy(
                showPlacesButton = true,
                showGalleryButton = photosCount > 0,
                showPlacesMenu = false,
                showLocationButton = true,
                showLayersButton = true
            )
        }
    }

    /**
     * Hides the places and gallery buttons and the menu while the navigation panel is shown; the
     * location and layers buttons keep whatever value they had.
     */
    class NewNavigationState(private val navigationState: NavigationState) :
        TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState {
            return lastState.copy(
                showPlacesButton = false,
                showGalleryButton = false,
                showPlacesMenu = false,
                navigationState = navigationState,
                showNavigationPanel = true
            )
        }
    }

    /**
     * Restores the buttons from their counts and resets navigation to NotStarted; for example,
     * photosCount 0 and placeCount 3 show the places button but not the gallery button.
     */
    class StopNavigation(private val photosCount: Int, private val placeCount: Int) :
        TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState {
            val hasPhotos = photosCount > 0
            return lastState.copy(
                showPlacesButton = placeCount > 0,
                showGalleryButton = hasPhotos,
                showPlacesMenu = false,
                navigationState = NavigationState.NotStarted,
                showNavigationPanel = false
            )
        }
    }

    class FullcreenChanged(
        private val isFullscreen: Boolean,
        private val relatedPlacesCount: Int,
        private val photosCount: Int
    ) :
        TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState {
            // The buttons appear only in fullscreen and never while the navigation panel is up;
            // for example, isFullscreen true with 2 places, 0 photos and the panel hidden shows
            // places and hides the gallery.
            val showPlaces =
                isFullscreen && relatedPlacesCount > 0 && !lastState.showNavigationPanel
            val showGallery =
                isFullscreen && photosCount > 0 && !lastState.showNavigationPanel
            return lastState.copy(
                showFullScreen = isFullscreen,
                showPlacesButton = showPlaces,
                showGalleryButton = showGallery
            )
        }
    }

    /**
     * Swaps all map controls for the places menu and stores the list; ClosePoiMenu restores the
     * controls but leaves places unchanged.
     */
    class PoiLoadedToShow(private val places: List<Place>) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) =
            lastState.copy(
                showPlacesButton = false,
                showGalleryButton = false,
                showPlacesMenu = true,
                showLocationButton = false,
                showLayersButton = false,
                places = places
            )
    }
}
