/*
 * Turns each outcome of loading favourites into a new FavouritesListViewState by copying the
 * previous state and overriding only the fields that outcome decides. Loading and Error keep the
 * lists, type and empty flag from the last state, so content already shown survives a reload or a
 * failure. The map button looks at both lists, so loading one kind reads the other kind from the
 * previous state.
 */
package pl.norririo.treespot.appGuide.favourites.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.appGuide.favourites.FavouritesSettings
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

sealed class FavouritesListViewResult: ViewResult<FavouritesListViewState> {


    /**
     * Switches type to PLACE and leaves trips untouched; for example, no places with 2 stored
     * trips gives showEmpty true but showButtonMap still true.
     */
    class PlacesLoaded(val places: List<Place>) : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState =
            lastState.copy(
                showSuccess = true,
                showLoading = false,
                showEmpty = places.isEmpty(),
                showError = false,
                type = FavouritesSettings.FavouriteType.PLACE,
                places = places,
                showButtonMap = places.isNotEmpty() || lastState.trips.isNotEmpty()
            )
    }

    /**
     * Same as PlacesLoaded for trips: type becomes TRIP, places are kept, and showEmpty reflects
     * only the trips list.
     */
    class TripsLoaded(val trips: List<Trip>) : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState =
            lastState.copy(
                showSuccess = true,
                showLoading = false,
                showEmpty = trips.isEmpty(),
                showError = false,
                type = FavouritesSettings.FavouriteType.TRIP,
                trips = trips,
                showButtonMap = trips.isNotEmpty() || lastState.places.isNotEmpty()
            )
    }



    /**
     * Does not touch showEmpty, so an empty flag from an earlier result stays set during loading.
     */
    object Loading: FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState =
            lastState.copy(
                showSuccess = false,
                showLoading = true,
                showError = false
            )
    }

    /**
     * Keeps the previous lists, type and showEmpty, clearing only loading and success.
     */
    object Error: FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState =
            lastState.copy(
                showSuccess = false,
                showLoading = false,
                showError = true
            )
    }
}
