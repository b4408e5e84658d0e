/*
 * Two widget results that each copy the last state and set only isInFavourites, so Added and
 * Removed can be applied repeatedly with the same outcome.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class FavouritesViewResult: ViewResult<FavouritesViewState> {

    object Added: FavouritesViewResult() {
        override fun toViewState(lastState: FavouritesViewState): FavouritesViewState {
            return lastState.copy(isInFavourites = true)
        }
    }

    object Removed: FavouritesViewResult() {
        override fun toViewState(lastState: FavouritesViewState): FavouritesViewState {
            return lastState.copy(isInFavourites = false)
        }

    }
}
