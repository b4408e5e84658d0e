/*
 * Builds queries over quest_play. Column methods append names to the inherited columns, and
 * filters add conditions to the inherited filterCreator. Every method returns this so calls can be
 * chained.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class QuestPlaySqlBuilder: BaseSqlBuilder() {

    override val tableName: String get() {
        return "quest_play"
    }

    override fun idColumn(): String {
        return "quest_play.id"
    }

    //region Columns

    fun withQuestId(): QuestPlaySqlBuilder {
        columns += "quest_play.quest_id"
        return this
    }

    fun withTimeStart(): QuestPlaySqlBuilder {
        columns += "quest_play.time_start"
        return this
    }

    fun withTimeEnd(): QuestPlaySqlBuilder {
        columns += "quest_play.time_end"
        return this
    }

    fun withPassword(): QuestPlaySqlBuilder {
        columns += "quest_play.password"
        return this
    }

    fun withDiploma(): QuestPlaySqlBuilder {
        // The table spells this column diplom.
        columns += "quest_play.diplom"
        return this
    }

    fun withSynchronized(): QuestPlaySqlBuilder {
        columns += "quest_play.synchronized"
        return this
    }

    fun withScore(): QuestPlaySqlBuilder {
        columns += "quest_play.score"
        return this
    }

    //endregion
    //region Filters

    /**
     * Return only quest play which are finished
     */
    fun filterByFinished(): QuestPlaySqlBuilder {
        // A play counts as finished when time_end is not 0, which treats 0 as the value of a play
        // that has not ended.
        filterCreator.addToFilter(
            FilterOption.NEQ("quest_play.time_end", 0)
        )
        return this
    }

    /**
     * Filter by quest id.
     */
    fun filterByQuestId(func: (columnName: String) -> FilterOption): QuestPlaySqlBuilder {
        filterCreator.addToFilter("quest_play.quest_id", func)
        return this
    }

    //endregion
    //region Executing

    fun withAll(): QuestPlaySqlBuilder {
        // Adds all seven columns with no settings checks.
        withQuestId()
        withTimeStart()
        withTimeEnd()
        withPassword()
        withDiploma()
        withSynchronized()
        withScore()
        return this
    }

    //endregion

}
