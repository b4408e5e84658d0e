/*
 * Declares the suspending data access for quest games: lookup of one game by id with a nullable
 * result, listing all games or those of one quest, and two separate writes of a game's progress.
 */
package pl.norririo.treespot.questCommon.questGame.repository

import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress

interface QuestGameRepository {

    suspend fun findGame(questGameId: QuestGameId): QuestGame?

    suspend fun getGames(): List<QuestGame>

    suspend fun getGames(questId: QuestId): List<QuestGame>

    suspend fun saveGameProgress(questGameId: QuestGameId, progress: QuestGameProgress)

    suspend fun updateGameProgress(questGameId: QuestGameId, progress: QuestGameProgress)
}
