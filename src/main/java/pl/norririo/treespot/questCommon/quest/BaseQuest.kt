package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Distancable
import pl.norririo.treespot.treespotCommon.baseItem.Durationable
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

/**
 * A quest as lists and its detail show it: named, with a photo, a start position, a length and a
 * duration.
 */
interface BaseQuest : IdentifiableEntity, Named, Photographed, Positionable, Distancable, Durationable {
    val id: QuestId
}
