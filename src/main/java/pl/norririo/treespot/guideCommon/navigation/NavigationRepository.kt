/*
 * Suspending lookup that yields the Navigation belonging to a given item id.
 */
package pl.norririo.treespot.guideCommon.navigation

import pl.norririo.library.navigationLibrary.navigation.Navigation
import pl.norririo.treespot.guideCommon.item.ItemId

interface NavigationRepository {
    suspend fun get(id: ItemId): Navigation
}
