package pl.norririo.treespot.questCommon.questTask

import pl.norririo.library.baseEntity.IdentifiableEntity

/**
 * A task of a quest game.
 */
interface BaseQuestTask : IdentifiableEntity {
    val id: QuestTaskId
}
