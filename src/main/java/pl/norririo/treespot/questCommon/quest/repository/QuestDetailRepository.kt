package pl.norririo.treespot.questCommon.quest.repository

import androidx.lifecycle.LiveData

import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId

/**
 * Interface for Repo with quest details: the quest with its games, tasks and progress
 */
interface QuestDetailRepository {

    /**
     * informs that quest data has changed
     */
    fun observeQuestChanges(): LiveData<Unit>

    /**
     * finds quest detail by its id
     * @return found quest detail, or null when there is no such quest
     */
    suspend fun findQuestDetail(questId: QuestId): QuestDetail?

    /**
     * removes the progress of the quest and of its games
     */
    suspend fun resetQuest(questId: QuestId)

    /**
     * saves the password the user entered for the quest
     */
    suspend fun updatePassword(questId: QuestId, password: String)
}
