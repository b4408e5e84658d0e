package pl.norririo.treespot.questCommon.quest.repository

import androidx.lifecycle.LiveData

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units_library.distance.DistanceUnit
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress

/**
 * Interface for Repo with quests
 */
interface QuestRepository {

    /**
     * informs that quest data has changed
     */
    fun observeQuestChanges(): LiveData<Unit>

    /**
     * fetches quests matching the given query
     */
    suspend fun getQuests(sql: RawSql): List<Quest>

    /**
     * gets items depending on user position and max distance to him
     * @param [position] actual position of the user
     * @param [distance] max distance to the see games with
     * @return list of game
     */
    suspend fun getQuestsNearby(position: LatLngAlt, distance: DistanceUnit): List<Quest>

    /**
     * finds quest by its id
     * @param [questId] id of the quest to find
     * @return found quest
     */
    suspend fun findQuest(questId: QuestId): Quest?

    /**
     * saves quest progress
     * @param [questId] id of the quest / map
     * @param [progress] data to save for this quest
     */
    suspend fun saveQuestProgress(questId: QuestId, progress: QuestProgress)

    /**
     * updates quest progress
     * @param [questId] id of the quest / map
     * @param [progress] data to save for this quest
     */
    suspend fun updateQuestProgress(questId: QuestId, progress: QuestProgress)
}
