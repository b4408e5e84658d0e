/*
 * Runs the same modifier pipeline for items that have a position, applying the modifiers in order
 * on the Default dispatcher. A UserLocation sort orders the items by distance from the modifier's
 * point, a Name modifier filters them, and any other modifier is ignored.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.list

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemOutModifierHandler
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter

class ListPositionableItemModifierHandler<T : BasePositionableItem> : ItemOutModifierHandler<T> {

    override suspend fun handle(
        modifiers: List<ItemModifier>,
        currentItems: List<T>
    ): List<T> {
        return withContext(DispatcherProvider.Default) {
            handleModifiers(
                currentItems = currentItems,
                modifiers = modifiers
            )
        }
    }

    private fun handleModifiers(
        currentItems: List<T>,
        modifiers: List<ItemModifier>
    ): List<T> {

        var list: MutableList<T> = currentItems.toMutableList()

        // Modifiers apply in list order, so a later sort reorders whatever an earlier Name filter
        // kept.
        modifiers.forEach { modifier ->
            when (modifier) {
                is ItemModifier.Sort.UserLocation -> {
                    // A list of zero or one items is already in order, so computing distances is
                    // skipped. sortBy is stable, so items at equal distance keep their earlier
                    // relative order.
                    if (list.size > 1) {
                        list.sortBy { it.position.distanceToPoint(modifier.latLngAlt) }
                    }
                }

                is ItemModifier.Name -> {
                    list = NameQueryFilter<T>(modifier.name)
                        .filter(list)
                        .toMutableList()
                }

                else -> {}
            }
        }

        return list
    }
}
