/*
 * The common shape of a guide item: an identifiable, named, categorised and photographed entity
 * with a typed ItemId, which can also appear as a named search result.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

interface BaseItem : IdentifiableEntity, Named, Categoriezed, Photographed, NamedResult {

    val id: ItemId

    // Both Named and NamedResult declare wordsTable; use the Named implementation.
    override val wordsTable: List<String>
        get() = super<Named>.wordsTable
}
