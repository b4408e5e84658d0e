/*
 * Builds queries over quest_task, with the task text taken from quest_task_translation in the
 * builder's language. Column methods append to the inherited columns and return this for chaining.
 * Filtering by quest id adds the quest and quest_game tables and their joins, so tasks are reached
 * through their games. Two date columns are gated by settings flags.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class QuestTaskSqlBuilder: BaseSqlBuilder() {

    override val tableName: String get() {
        return "quest_task"
    }

    override fun idColumn(): String {
        return "quest_task.id"
    }

    //region Columns

    fun withQuestGameId(): QuestTaskSqlBuilder {
        columns += "quest_task.quest_game_id"
        return this
    }

    fun withText(): QuestTaskSqlBuilder {
        // Unlike the inner joins on the other translation tables, this is a left outer join: a
        // task with no translation in the current language stays in the result with a null text.
        joins.add(
            LeftOuterJoin(
                "quest_task_translation",
                "quest_task.id",
                "quest_task_translation.quest_task_id",
                Where.SimpleWhere("quest_task_translation.lang = ?", language)
            )
        )
        columns += "quest_task_translation.text"
        return this
    }

    fun withSequence(): QuestTaskSqlBuilder {
        columns += "quest_task.sequence"
        return this
    }

    fun withType(): QuestTaskSqlBuilder {
        columns += "quest_task.type"
        return this
    }

    fun withAttachment(): QuestTaskSqlBuilder {
        columns += "quest_task.attachment"
        return this
    }

    fun withData(): QuestTaskSqlBuilder {
        columns += "quest_task.data"
        return this
    }

    fun withScore(): QuestTaskSqlBuilder {
        columns += "quest_task.score"
        return this
    }

    fun withRequired(): QuestTaskSqlBuilder {
        columns += "quest_task.required"
        return this
    }

    fun withDateAdd(): QuestTaskSqlBuilder {
        // Skipped when the flag is off, and the same holds for date_modify below.
        if (DatabaseApplication.settings.questTaskDateAddEnabled) {
            columns += "quest_task.date_add"
        }
        return this
    }

    fun withDateModify(): QuestTaskSqlBuilder {
        if (DatabaseApplication.settings.questTaskDateModifyEnabled) {
            columns += "quest_task.date_modify"
        }
        return this
    }

    //endregion
    //region Filters

    /**
     * Filter by quest game id.
     */
    fun filterByQuestGameId(func: (columnName: String) -> FilterOption): QuestTaskSqlBuilder {
        filterCreator.addToFilter("quest_task.quest_game_id", func)
        return this
    }

    /**
     * Filter by quest id, joining tasks through their games to the quest.
     */
    fun filterByQuestId(func: (columnName: String) -> FilterOption): QuestTaskSqlBuilder {
        // Adds both tables to the inherited tables collection before the filter and joins. The
        // filter is stored against quest.id rather than a quest_task column.
        tables += "quest"
        tables += "quest_game"
        filterCreator.addToFilter("quest.id", func)

        // Together the two joins link each task to its game and each game to its quest, so the
        // quest.id filter keeps only tasks whose game belongs to the chosen quest.
        joins += InnerJoin(
            "quest",
            "quest_game.quest_id",
            "quest.id"
        )

        joins += InnerJoin(
            "quest_game",
            "quest_task.quest_game_id",
            "quest_game.id"
        )

        return this
    }

    //endregion
    //region Sorting

    fun sortBySequence(func: (columnName: String) -> SortOption): QuestTaskSqlBuilder {
        // The sort lambda runs immediately with "quest_task.sequence", and its SortOption result
        // is what gets stored.
        sortCreator.addToSorter(
            func.invoke("quest_task.sequence")
        )
        return this
    }


    //endregion
    //region Executing

    fun withAll(): QuestTaskSqlBuilder {
        // Adds all ten columns. Because the text comes through a left outer join, withAll keeps
        // tasks that have no translation.
        withQuestGameId()
        withText()
        withSequence()
        withType()
        withAttachment()
        withData()
        withScore()
        withRequired()
        withDateAdd()
        withDateModify()
        return this
    }

    //endregion

}
