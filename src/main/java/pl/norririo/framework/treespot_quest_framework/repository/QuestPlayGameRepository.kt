/*
 * Stores, changes, removes and looks up quest_play_game rows for QuestPlayGame entities through
 * the current database of the injected manager. Writes go straight to the writable database, while
 * the single lookup uses the converter-based reading of the Repository base class. Each column
 * name is written with its table prefix and passed through removeTableName before being paired
 * with its value. Saving returns a Single, but updates and deletes run synchronously and return
 * nothing.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.Single

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * The converter defaults to QuestPlayGameConverter and is only handed to the base class, which
 * uses it when findQuestPlayGameByQuestGameId reads rows back.
 */
class QuestPlayGameRepository(private val databaseManager: AbstractDatabaseManager, converter: Converter<QuestPlayGame> = QuestPlayGameConverter()) : Repository<QuestPlayGame>(converter, databaseManager), PlayGameRepository {
    override fun saveQuestPlayGame(questPlayGame: QuestPlayGame): Single<QuestPlayGame> {
        // The insert runs only when the Single is subscribed, and the entity is emitted only from
        // inside the useDatabase block.
        return Single.create { emitter ->
            databaseManager.currentDatabase.useDatabase { database ->
                val id = addQuestPlay(questPlayGame, database)
                // The insert returns a Long row id, which is narrowed to Int and put into a copy,
                // so the caller's original entity keeps its old id.
                emitter.onSuccess(questPlayGame.copy(id = id.toInt()))
            }
        }
    }

    /**
     * Writes all thirteen columns, including the three linking ids, and returns what the insert
     * helper gives back.
     */
    private fun addQuestPlay(questPlayGame: QuestPlayGame, database: TreespotDatabaseHelper): Long {
        return database.writableDatabase.insert("quest_play_game",
                "quest_play_game.quest_game_id".removeTableName() to questPlayGame.questGameId,
                "quest_play_game.quest_id".removeTableName() to questPlayGame.questId,
                "quest_play_game.quest_play_id".removeTableName() to questPlayGame.questPlayId,
                "quest_play_game.score_bonus".removeTableName() to questPlayGame.scoreBonus,
                "quest_play_game.score_tasks".removeTableName() to questPlayGame.scoreTasks,
                "quest_play_game.tasks_skipped".removeTableName() to questPlayGame.taskSkipped,
                "quest_play_game.time_start".removeTableName() to questPlayGame.timeStart.value,
                "quest_play_game.marker_shown".removeTableName() to questPlayGame.helpUsedToInt(),
                "quest_play_game.game_discovered".removeTableName() to questPlayGame.gameDiscovered,
                "quest_play_game.time_end".removeTableName() to questPlayGame.timeEnd.value,
                "quest_play_game.task_completion".removeTableName() to questPlayGame.taskCompletion,
                "quest_play_game.tasks_solved".removeTableName() to questPlayGame.tasksSolved,
                "quest_play_game.score_game".removeTableName() to questPlayGame.scoreGame)
    }

    /**
     * Deletes the rows whose primary id equals the argument, using the named {id} placeholder
     * filled from the pair.
     */
    override fun removeQuestPlayGame(id: Int) {
        databaseManager.currentDatabase.useDatabase {
            it.writableDatabase.delete("quest_play_game", "quest_play_game.id = {id}", "id" to id)
        }
    }

    /**
     * Deletes every row that belongs to the given quest game, so several plays can go at once.
     */
    override fun removeQuestPlayGameByQuestGameId(id: Int) {
        databaseManager.currentDatabase.useDatabase {
            it.writableDatabase.delete("quest_play_game", "quest_play_game.quest_game_id = {id}", "id" to id)
        }
    }

    override fun updateQuestPlayGame(questPlayGame: QuestPlayGame) {
        databaseManager.currentDatabase.useDatabase {
            updateQuestPlay(it, questPlayGame)
        }
    }

    /**
     * Writes ten columns and leaves quest_game_id, quest_id and quest_play_id as they were
     * inserted.
     */
    private fun updateQuestPlay(database: TreespotDatabaseHelper, questPlayGame: QuestPlayGame) {
        database.writableDatabase.update("quest_play_game", "quest_play_game.score_bonus".removeTableName() to questPlayGame.scoreBonus,
                "quest_play_game.score_tasks".removeTableName() to questPlayGame.scoreTasks,
                "quest_play_game.time_start".removeTableName() to questPlayGame.timeStart.value,
                "quest_play_game.tasks_skipped".removeTableName() to questPlayGame.taskSkipped,
                "quest_play_game.marker_shown".removeTableName() to questPlayGame.helpUsedToInt(),
                "quest_play_game.time_end".removeTableName() to questPlayGame.timeEnd.value,
                "quest_play_game.tasks_solved".removeTableName() to questPlayGame.tasksSolved,
                "quest_play_game.score_game".removeTableName() to questPlayGame.scoreGame,
                "quest_play_game.game_discovered".removeTableName() to questPlayGame.gameDiscovered,
                "quest_play_game.task_completion".removeTableName() to questPlayGame.taskCompletion)
                .whereArgs("(" + "quest_play_game.id".removeTableName() + " = {id})", "id" to questPlayGame.id)
                .exec()
    }

    override fun findQuestPlayGameByQuestGameId(id: Int): QuestPlayGame {
        // Uses a positional ? bound to the id as a string, and blockingGet waits on the calling
        // thread until the converted item is produced.
        return getAndConvertItem(RawSql("SELECT * FROM quest_play_game WHERE quest_play_game.quest_game_id = ?", listOf(id.toString()))).blockingGet()
    }


}
