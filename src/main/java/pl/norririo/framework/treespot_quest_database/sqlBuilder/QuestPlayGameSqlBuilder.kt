/*
 * Builds queries over quest_play_game, whose columns reference a quest, a quest play and a quest
 * game and hold scores, times and progress values. Each with* method appends one column of this
 * table to the inherited columns and returns this for chaining. There are no joins or settings
 * checks here, and the only filter is by quest id through the inherited filterCreator.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class QuestPlayGameSqlBuilder: BaseSqlBuilder() {

    override val tableName: String get() {
        return "quest_play_game"
    }

    override fun idColumn(): String {
        return "quest_play_game.id"
    }

    //region Columns

    fun withQuestId(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.quest_id"
        return this
    }

    fun withQuestPlayId(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.quest_play_id"
        return this
    }

    fun withQuestGameId(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.quest_game_id"
        return this
    }

    fun withScoreTasks(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.score_tasks"
        return this
    }

    fun withScoreBonus(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.score_bonus"
        return this
    }

    fun withTasksSkipped(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.tasks_skipped"
        return this
    }

    fun withTimeStart(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.time_start"
        return this
    }

    fun withTimeEnd(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.time_end"
        return this
    }

    fun withTaskCompletion(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.task_completion"
        return this
    }

    fun withMarkerShown(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.marker_shown"
        return this
    }

    /**
     * The table column is tasks_solved, while the method name puts the words the other way round.
     */
    fun withSolvedTasks(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.tasks_solved"
        return this
    }

    fun withScoreGame(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.score_game"
        return this
    }

    fun withGameDiscovered(): QuestPlayGameSqlBuilder {
        columns += "quest_play_game.game_discovered"
        return this
    }

    //endregion
    //region Filters

    /**
     * Filter by quest id.
     */
    fun filterByQuestId(func: (columnName: String) -> FilterOption): QuestPlayGameSqlBuilder {
        // func is handed "quest_play_game.quest_id" and returns the condition to apply, for
        // example an equality with one quest's id.
        filterCreator.addToFilter("quest_play_game.quest_id", func)
        return this
    }

    //endregion
    //region Executing

    fun withAll(): QuestPlayGameSqlBuilder {
        // Adds all thirteen columns. None are gated by settings, so the selection is the same in
        // every configuration.
        withQuestId()
        withQuestPlayId()
        withQuestGameId()
        withScoreTasks()
        withScoreBonus()
        withTasksSkipped()
        withTimeStart()
        withTimeEnd()
        withTaskCompletion()
        withMarkerShown()
        withSolvedTasks()
        withScoreGame()
        withGameDiscovered()
        return this
    }

    //endregion

}
