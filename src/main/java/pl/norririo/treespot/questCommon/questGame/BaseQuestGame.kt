package pl.norririo.treespot.questCommon.questGame

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

/**
 * A game of a quest: named, with a photo and the position where it is played.
 */
interface BaseQuestGame : IdentifiableEntity, Named, Photographed, Positionable {
    val id: QuestGameId
}
