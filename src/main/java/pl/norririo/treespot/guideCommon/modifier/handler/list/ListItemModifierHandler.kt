/*
 * Applies item modifiers to a list of items on the Default dispatcher, with handle switching
 * context and handleModifiers walking the modifiers in order. Only Name modifiers have an effect
 * here: each one narrows the list through NameQueryFilter, and every other modifier type is
 * ignored.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.list

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemOutModifierHandler
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter

class ListItemModifierHandler<T : BaseItem> : ItemOutModifierHandler<T> {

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

        // Works on a copy so currentItems itself is not mutated. With two Name modifiers, the
        // second filters what the first one kept.
        var list: MutableList<T> = currentItems.toMutableList()

        modifiers.forEach { modifier ->
            when (modifier) {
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
