package pl.norririo.treespot.guideCommon.modifier.handler

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Applies modifiers before items are loaded, for example by building the query that loads them.
 */
interface ItemModifierHandler {
    suspend fun handle(modifiers: List<ItemModifier>)
}
