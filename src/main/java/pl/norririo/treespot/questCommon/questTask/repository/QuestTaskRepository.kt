package pl.norririo.treespot.questCommon.questTask.repository

import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questTask.QuestTask

/**
 * Source of quest tasks: all of them, those of one game, or those of one quest.
 */
interface QuestTaskRepository {
    suspend fun getTasks(): List<QuestTask>

    suspend fun getTasks(questGameId: QuestGameId): List<QuestTask>

    suspend fun getTasks(questId: QuestId): List<QuestTask>
}
