/*
 * Starts as not in favourites until the model emits otherwise.
 */
package pl.norririo.treespot.appGuide.favourites.widget

data class FavouritesViewState(
    val isInFavourites: Boolean = false,
)
