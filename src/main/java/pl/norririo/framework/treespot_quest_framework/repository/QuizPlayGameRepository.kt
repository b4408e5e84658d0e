/*
 * Stores quiz play-game records in the quest play game table and keeps a player name for each
 * quest game in private shared preferences. Saving inserts a row with fixed defaults and returns
 * the record with its new id through a Single. Updating rewrites the progress columns by row id,
 * and deletes work by row id or by quest game id. Each database call runs inside useDatabase on
 * the manager's current database. The stored names are separate from the rows, so deleting a play
 * game leaves its name in place.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import android.content.Context
import io.reactivex.Single

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.tables.QuestPlayGameTable
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

class QuizPlayGameRepository(
        databaseManager: AbstractDatabaseManager,
        converter: Converter<QuestPlayGame> = QuestPlayGameConverter()
) : Repository<QuestPlayGame>(converter, databaseManager), PlayGameRepository {

    companion object Memory {

        private const val MEMORY_NAME = "quiz_play_game_memory"

        /**
         * The preferences are opened when the companion is first used, so
         * TreespotApplication.application must already be set by then.
         */
        private val preferences = TreespotApplication.application.getSharedPreferences(MEMORY_NAME, Context.MODE_PRIVATE)

        private var KEY_PREFIX = "NAME_"

        /**
         * Keys are KEY_PREFIX, an underscore and the id; because the prefix already ends in an
         * underscore, quest game 5 is stored under "NAME__5".
         */
        fun saveName(name: String, questGameId: Int) {
            preferences.edit().putString(KEY_PREFIX + "_" + questGameId, name).apply()
        }

        fun getName(questGameId: Int): String? {
            // Gives "" when nothing was saved, the same value clearName leaves behind, so callers
            // can't tell a cleared name from one never saved.
            return preferences.getString(KEY_PREFIX + "_" + questGameId, "")
        }

        fun clearName(questGameId: Int) {
            // Writes an empty string instead of removing the key, so the entry stays in the
            // preferences file.
            preferences.edit().putString(KEY_PREFIX + "_" + questGameId, "").apply()
        }

    }

    override fun removeQuestPlayGame(id: Int) {

        databaseManager.currentDatabase.useDatabase {

            // The {id} placeholder in the where clause is bound from the "id" pair and matches
            // only the row with this primary key.
            it.writableDatabase.delete(QuestPlayGameTable.tableName, "${QuestPlayGameTable.Columns.id} = {id}", "id" to id)
        }

    }

    override fun removeQuestPlayGameByQuestGameId(id: Int) {

        databaseManager.currentDatabase.useDatabase {

            // Matches on quest_game_id, so every play-game row belonging to that quest game is
            // deleted.
            it.writableDatabase.delete(QuestPlayGameTable.tableName, "${QuestPlayGameTable.Columns.quest_game_id} = {id}", "id" to id)
        }

    }

    override fun updateQuestPlayGame(questPlayGame: QuestPlayGame) {

        databaseManager.currentDatabase.useDatabase {

            updateQuestPlay(it, questPlayGame)

        }

    }

    override fun saveQuestPlayGame(questPlayGame: QuestPlayGame): Single<QuestPlayGame> {

        // Nothing is inserted until the Single is subscribed to, and each subscription inserts
        // another row.
        return Single.create {

            databaseManager.currentDatabase.useDatabase { database ->

                it.onSuccess(questPlayGame.copy(id = addQuestPlay(questPlayGame, database).toInt()))

            }

        }
    }

    override fun findQuestPlayGameByQuestGameId(id: Int): QuestPlayGame {

        // blockingGet holds the calling thread until the query finishes, and the id is bound to
        // the ? as a string.
        return getAndConvertItem(
                RawSql("SELECT * FROM ${QuestPlayGameTable.tableName} WHERE ${QuestPlayGameTable.Columns.quest_game_id} = ?", listOf(id.toString()))
        ).blockingGet()

    }

    /**
     * Column names have their table prefix removed for the insert; quest_id, quest_play_id and
     * score_bonus are always written as 0, and marker_shown as false.
     */
    private fun addQuestPlay(questPlayGame: QuestPlayGame, database: TreespotDatabaseHelper): Long {

        return with(QuestPlayGameTable.Columns) {
            with(database) {
                writableDatabase.insert(
                        tableName = QuestPlayGameTable.tableName,
                        pairs = *arrayOf(
                                quest_game_id.removeTableName() to questPlayGame.questGameId,
                                quest_id.removeTableName() to 0,
                                quest_play_id.removeTableName() to 0,
                                score_bonus.removeTableName() to 0,
                                score_tasks.removeTableName() to questPlayGame.scoreTasks,
                                tasks_skipped.removeTableName() to questPlayGame.taskSkipped,
                                time_start.removeTableName() to questPlayGame.timeStart.value,
                                marker_shown.removeTableName() to false,
                                time_end.removeTableName() to questPlayGame.timeEnd.value,
                                task_completion.removeTableName() to questPlayGame.taskCompletion
                        )
                )
            }
        }
    }

    /**
     * Rewrites only the six progress columns in the row whose id equals questPlayGame.id, so the
     * columns set once by addQuestPlay keep their values.
     */
    private fun updateQuestPlay(database: TreespotDatabaseHelper, questPlayGame: QuestPlayGame) {
        with(QuestPlayGameTable.Columns) {
            with(database) {
                writableDatabase.update(
                        tableName = QuestPlayGameTable.tableName,
                        pairs = *arrayOf(
                                quest_game_id to questPlayGame.questGameId,
                                score_tasks to questPlayGame.scoreTasks,
                                tasks_skipped to questPlayGame.taskSkipped,
                                time_start to questPlayGame.timeStart.value,
                                time_end to questPlayGame.timeEnd.value,
                                task_completion to questPlayGame.taskCompletion
                        )
                ).whereArgs("${id} = {id}", "id" to questPlayGame.id).exec()
            }
        }
    }

     /**
      * The constructor's manager, used by every database method in this class.
      */
     private val databaseManager = databaseManager

}
