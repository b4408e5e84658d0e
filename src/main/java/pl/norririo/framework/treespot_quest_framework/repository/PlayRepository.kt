/*
 * Contract for storing per-quest play progress; observeQuestChanges emits Unit as a bare change
 * signal, and only saving is asynchronous via an Rx Single.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import io.reactivex.Single
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay

interface PlayRepository {

    fun observeQuestChanges(): LiveData<Unit>

    /**
     * Nullable result, unlike findOrCreateQuestPlay, which always yields a QuestPlay.
     */
    fun findQuestPlayByQuestId(id: Int): QuestPlay?

    fun findOrCreateQuestPlay(quest: Quest): QuestPlay

    fun saveQuestPlay(questPlay: QuestPlay): Single<QuestPlay>

    fun updateQuestPlay(questPlay: QuestPlay)

    fun removeQuestPlay(id: Int)

    fun removeQuestPlay(questPlay: QuestPlay) = removeQuestPlay(questPlay.id)

    fun removeQuestPlayByQuestId(id: Int)
}
