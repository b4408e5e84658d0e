/*
 * Holds everything the favourites list screen renders; all fields have defaults, so a bare
 * FavouritesListViewState() shows nothing with type PLACE.
 */
package pl.norririo.treespot.appGuide.favourites.viewData

import pl.norririo.treespot.appGuide.favourites.FavouritesSettings
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

/**
 * Trips and places are stored side by side so that switching type keeps the other list, which
 * showButtonMap depends on.
 */
data class FavouritesListViewState(
    val showSuccess: Boolean = false,
    val showLoading: Boolean = false,
    val showEmpty: Boolean = false,
    val showError: Boolean = false,
    val type: FavouritesSettings.FavouriteType = FavouritesSettings.FavouriteType.PLACE,
    val trips: List<Trip> = emptyList(),
    val places: List<Place> = emptyList(),
    val showButtonMap: Boolean = false
)
