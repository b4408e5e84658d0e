package pl.norririo.treespot.questCommon.questLevel.repository

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

/**
 * Source of the user levels reached by finishing quest games.
 */
interface QuestLevelRepository {
    suspend fun getLevels(): List<QuestLevel>
}
