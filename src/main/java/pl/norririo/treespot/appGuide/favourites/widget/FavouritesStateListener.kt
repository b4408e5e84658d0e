package pl.norririo.treespot.appGuide.favourites.widget

import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * Told by FavouritesWidget when the user adds the item to, or removes it from, the favourites.
 */
interface FavouritesStateListener {

    fun onAdded(itemId: ItemId)

    fun onRemoved(itemId: ItemId)
}
