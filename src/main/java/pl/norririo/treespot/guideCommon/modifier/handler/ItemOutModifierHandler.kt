package pl.norririo.treespot.guideCommon.modifier.handler

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Applies modifiers to items already loaded and returns the filtered and sorted result.
 */
interface ItemOutModifierHandler<T> {
    suspend fun handle(modifiers: List<ItemModifier>, currentItems: List<T>): List<T>
}
