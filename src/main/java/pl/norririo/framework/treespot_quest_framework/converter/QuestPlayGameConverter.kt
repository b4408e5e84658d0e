/*
 * Fills a QuestPlayGame from one row of quest_play_game, reading each of the thirteen listed
 * columns only when the cursor holds it. Absent columns leave the values from createInstance
 * untouched. Times become Second values, the marker_shown integer becomes a HelpUsed choice, and
 * the return value counts the listed columns.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.library.units_library.time.Second

class QuestPlayGameConverter : ConverterImpl<QuestPlayGame>() {
    override fun createInstance(id: Int): QuestPlayGame {
        return QuestPlayGame(id)
    }

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "quest_play_game.quest_game_id",
            "quest_play_game.quest_play_id",
            "quest_play_game.quest_id",
            "quest_play_game.time_start",
            "quest_play_game.time_end",
            "quest_play_game.tasks_skipped",
            "quest_play_game.score_tasks",
            "quest_play_game.score_bonus",
            "quest_play_game.task_completion",
            "quest_play_game.marker_shown",
            "quest_play_game.tasks_solved",
            "quest_play_game.score_game",
            "quest_play_game.game_discovered"

        )
    }

    override fun convert(cursor: Cursor, entity: QuestPlayGame): Int {
        // Stored codes 0, 1 and 2 map to NO_HELP, SHOW_MARKER and MOVE_TO_GAME. Any other code,
        // for example 5 or -1, falls back to NO_HELP rather than failing.
        val getHelp = { help: Int ->
            when (help) {
                0 -> QuestPlayGame.HelpUsed.NO_HELP
                1 -> QuestPlayGame.HelpUsed.SHOW_MARKER
                2 -> QuestPlayGame.HelpUsed.MOVE_TO_GAME
                else -> QuestPlayGame.HelpUsed.NO_HELP
            }
        }
        indexes[0].let { if(it == -1) return@let; entity.questGameId = cursor.getInt(it) }
        indexes[1].let { if(it == -1) return@let; entity.questPlayId = cursor.getInt(it) }
        indexes[2].let { if(it == -1) return@let; entity.questId = cursor.getInt(it) }
        // time_start and time_end are read as longs and wrapped unchanged in Second.
        indexes[3].let { if(it == -1) return@let; entity.timeStart = Second(cursor.getLong(it)) }
        indexes[4].let { if(it == -1) return@let; entity.timeEnd = Second(cursor.getLong(it)) }
        indexes[5].let { if(it == -1) return@let; entity.taskSkipped = cursor.getInt(it) }
        indexes[6].let { if(it == -1) return@let; entity.scoreTasks = cursor.getInt(it) }
        indexes[7].let { if(it == -1) return@let; entity.scoreBonus = cursor.getInt(it) }
        indexes[8].let { if(it == -1) return@let; entity.taskCompletion = cursor.getString(it) }
        // The help state comes from the marker_shown column, the tenth entry in getColumns.
        indexes[9].let { if(it == -1) return@let; entity.helpUsed = getHelp(cursor.getInt(it)) }
        indexes[10].let { if(it == -1) return@let; entity.tasksSolved = cursor.getInt(it) }
        indexes[11].let { if(it == -1) return@let; entity.scoreGame = cursor.getInt(it) }
        indexes[12].let { if(it == -1) return@let; entity.gameDiscovered = cursor.getBoolean(it) }

        // Must equal the thirteen entries of getColumns and change along with them.
        return 13
    }
}
