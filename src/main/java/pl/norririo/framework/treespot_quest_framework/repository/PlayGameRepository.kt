/*
 * Contract for storing quest play-game state; only saving is asynchronous, returning an Rx Single,
 * while the other calls return directly.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.Single
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame

interface PlayGameRepository {

    fun findQuestPlayGameByQuestGameId(id: Int): QuestPlayGame

    fun saveQuestPlayGame(questPlayGame: QuestPlayGame): Single<QuestPlayGame>

    fun updateQuestPlayGame(questPlayGame: QuestPlayGame)

    fun removeQuestPlayGame(id: Int)

    /**
     * Removes by the entity's id; implementers provide only the Int variant.
     */
    fun removeQuestPlayGame(questPlayGame: QuestPlayGame) = removeQuestPlayGame(questPlayGame.id)

    fun removeQuestPlayGameByQuestGameId(id: Int)
}
