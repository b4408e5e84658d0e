package pl.norririo.treespot.appGuide.favourites

import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * Implemented by the parent of a favourites list: it opens the chosen item and owns the map button,
 * which a list shows only while it has items to put on the map.
 */
interface FavouritesPort {

    fun startPlaceDetail(itemId: ItemId)

    fun startTripDetail(itemId: ItemId)

    fun showMapButton()

    fun hideMapButton()
}
