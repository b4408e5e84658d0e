/*
 * Builds queries over the quest_game table. Each with* method adds its column names, and sometimes
 * a join, to the inherited columns and joins collections, then returns the same instance so calls
 * can be chained. Filters go to the inherited filterCreator and sorting to sortCreator, while
 * query execution is left to BaseSqlBuilder. The name and description come from
 * quest_game_translation rows for the builder's language. Four columns are added only when their
 * flag in DatabaseApplication.settings is on, so the query names only the columns enabled for this
 * configuration.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class QuestGameSqlBuilder: BaseSqlBuilder() {

    override val tableName: String get() {
        return "quest_game"
    }

    override fun idColumn(): String {
        return "quest_game.id"
    }

    //region Columns

    fun withQuestId(): QuestGameSqlBuilder {
        columns += "quest_game.quest_id"
        return this
    }

    fun withName(): QuestGameSqlBuilder {
        // Because this is an inner join on the current language, a game with no translation row in
        // that language drops out of the whole result, not only out of this column.
        joins.add(
            InnerJoin(
                "quest_game_translation",
                "quest_game.id",
                "quest_game_translation.quest_game_id",
                Where.SimpleWhere("quest_game_translation.lang = ?", language)
            )
        )
        columns += "quest_game_translation.name"
        return this
    }

    fun withDescription(): QuestGameSqlBuilder {
        joins.add(
            InnerJoin(
                "quest_game_translation",
                "quest_game.id",
                "quest_game_translation.quest_game_id",
                Where.SimpleWhere("quest_game_translation.lang = ?", language)
            )
        )
        columns += "quest_game_translation.description"
        return this
    }

    fun withSequence(): QuestGameSqlBuilder {
        columns += "quest_game.sequence"
        return this
    }

    fun withPosition(): QuestGameSqlBuilder {
        columns += "quest_game.latitude"
        columns += "quest_game.longitude"
        return this
    }

    fun withPhoto(): QuestGameSqlBuilder {
        columns += "quest_game.photo"
        return this
    }

    fun withBonus(): QuestGameSqlBuilder {
        columns += "quest_game.bonus"
        return this
    }

    fun withTimeLimit(): QuestGameSqlBuilder {
        columns += "quest_game.time_limit"
        return this
    }

    fun withRadius(): QuestGameSqlBuilder {
        columns += "quest_game.radius"
        return this
    }

    fun withDisplayMarker(): QuestGameSqlBuilder {
        columns += "quest_game.display_marker"
        return this
    }

    fun withArea(): QuestGameSqlBuilder {
        // When the flag is off nothing is added, but this is still returned, so callers can chain
        // the method without checking settings themselves.
        if (DatabaseApplication.settings.questGameAreaEnabled) {
            columns += "quest_game.area"
        }
        return this
    }

    fun withScore(): QuestGameSqlBuilder {
        if (DatabaseApplication.settings.questGameScoreEnabled) {
            columns += "quest_game.score"
        }
        return this
    }

    fun withDateAdd(): QuestGameSqlBuilder {
        if (DatabaseApplication.settings.questGameDateAddEnabled) {
            columns += "quest_game.date_add"
        }
        return this
    }

    fun withDateModify(): QuestGameSqlBuilder {
        if (DatabaseApplication.settings.questGameDateModifyEnabled) {
            columns += "quest_game.date_modify"
        }
        return this
    }

    fun withHasPlayGame(): QuestGameSqlBuilder {
        // A correlated subquery counts the quest_play_game rows that point at each game, under the
        // alias has_quest_play_game. The value is a count, not a flag: 0 means no play-game row
        // exists, and 2 means two rows reference this game.
        columns += "(SELECT COUNT(*) FROM quest_play_game WHERE quest_play_game.quest_game_id = quest_game.id) as has_quest_play_game"
        return this
    }

    //endregion
    //region Filters

    /**
     * Filter by quest id.
     */
    fun filterByQuestId(func: (columnName: String) -> FilterOption): QuestGameSqlBuilder {
        // func receives the column name and builds the condition, so a lambda such as {
        // FilterOption.EQ(it, 5) } yields a filter on quest_game.quest_id equal to 5.
        filterCreator.addToFilter("quest_game.quest_id", func)
        return this
    }

    //endregion
    //region Sorting

    fun sortBySequence(func: (columnName: String) -> SortOption): QuestGameSqlBuilder {
        // The lambda is invoked here at once with the column name, and only the SortOption it
        // returns is stored.
        sortCreator.addToSorter(
            func.invoke("quest_game.sequence")
        )
        return this
    }

    //endregion
    //region Executing

    fun withAll(): QuestGameSqlBuilder {
        // Requests every column this builder offers; the area, score, date_add and date_modify
        // columns still depend on their settings flags.
        withQuestId()
        withName()
        withDescription()
        withSequence()
        withPosition()
        withPhoto()
        withBonus()
        withTimeLimit()
        withRadius()
        withDisplayMarker()
        withArea()
        withScore()
        withDateAdd()
        withDateModify()
        withHasPlayGame()
        return this
    }

    //endregion

}
