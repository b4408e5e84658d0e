package pl.norririo.framework.treespot_quest_database.tables

/**
 * A player's result for one quest game (the quest_play_game table); column names are qualified
 * with the table name.
 */
object QuestPlayGameTable {
    const val tableName = "quest_play_game"

    object Columns {
        /**
         * Each name is "quest_play_game.<column>", so it stays unambiguous when joined with tables
         * that have the same column names.
         */
        const val id = "$tableName.id"
        const val quest_game_id = "$tableName.quest_game_id"
        const val quest_id = "$tableName.quest_id"
        const val quest_play_id = "$tableName.quest_play_id"
        const val score_bonus = "$tableName.score_bonus"
        const val score_tasks = "$tableName.score_tasks"
        const val tasks_skipped = "$tableName.tasks_skipped"
        const val time_start = "$tableName.time_start"
        const val time_end = "$tableName.time_end"
        const val marker_shown = "$tableName.marker_shown"
        const val task_completion = "$tableName.task_completion"
    }
}
