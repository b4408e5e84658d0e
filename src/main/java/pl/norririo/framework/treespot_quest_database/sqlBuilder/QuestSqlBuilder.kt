/*
 * Builds queries over the quest table, with the name, description and password taken from
 * quest_translation rows in the builder's language. Column methods append to the inherited columns
 * and joins and return this for chaining. joinWithQuestPlay and filterByStartedQuests also bring
 * in quest_play rows, which can repeat a quest once per matching play. The created_by_user_id
 * column and its filter are applied only when the matching settings flag is on.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class QuestSqlBuilder: BaseSqlBuilder() {

    override val tableName: String get() {
        return "quest"
    }

    override fun idColumn(): String {
        return "quest.id"
    }

    //region Columns

    fun withName(): QuestSqlBuilder {
        // An inner join, so a quest with no translation row in the current language is left out of
        // the result.
        joins.add(
            InnerJoin(
                "quest_translation",
                "quest.id",
                "quest_translation.quest_id",
                Where.SimpleWhere("quest_translation.lang = ?", language)
            )
        )
        columns += "quest_translation.name"
        return this
    }

    fun withDescription(): QuestSqlBuilder {
        joins.add(
            InnerJoin(
                "quest_translation",
                "quest.id",
                "quest_translation.quest_id",
                Where.SimpleWhere("quest_translation.lang = ?", language)
            )
        )
        columns += "quest_translation.description"
        return this
    }

    /**
     * The password is read from the translation table, so it is chosen per language like the name
     * and description.
     */
    fun withPassword(): QuestSqlBuilder {
        joins.add(
            InnerJoin(
                "quest_translation",
                "quest.id",
                "quest_translation.quest_id",
                Where.SimpleWhere("quest_translation.lang = ?", language)
            )
        )
        columns += "quest_translation.password"
        return this
    }

    fun withPhoto(): QuestSqlBuilder {
        columns += "quest.photo"
        return this
    }

    fun withBonus(): QuestSqlBuilder {
        columns += "quest.bonus"
        return this
    }

    fun withOnline(): QuestSqlBuilder {
        columns += "quest.online"
        return this
    }

    fun withPosition(): QuestSqlBuilder {
        columns += "quest.latitude"
        columns += "quest.longitude"
        return this
    }

    fun withDistance(): QuestSqlBuilder {
        columns += "quest.distance"
        return this
    }

    fun withDuration(): QuestSqlBuilder {
        columns += "quest.duration"
        return this
    }

    fun withDatePublish(): QuestSqlBuilder {
        columns += "quest.date_publish"
        return this
    }

    fun withDateExpire(): QuestSqlBuilder {
        columns += "quest.date_expire"
        return this
    }

    fun withDateFinish(): QuestSqlBuilder {
        columns += "quest.date_finish"
        return this
    }

    fun withDateModify(): QuestSqlBuilder {
        columns += "quest.date_modify"
        return this
    }

    fun withCreatedByUserId(): QuestSqlBuilder {
        // When the flag is off the column is not selected. filterByCreatedUserId follows the same
        // flag.
        if (DatabaseApplication.settings.questCreatedByUserIdEnabled) {
            columns += "quest.created_by_user_id"
        }
        return this
    }

    fun joinWithQuestPlay(): QuestSqlBuilder {
        // A left outer join keeps quests that have no play, with null play columns. A quest with
        // three plays appears in three rows.
        joins.add(
            LeftOuterJoin(
                "quest_play",
                "quest_play.quest_id",
                "quest.id"
            )
        )
        return this
    }

    //endregion
    //region Filters

    /**
     * Filtering by created by user id. To use it, the created by user id column must be enabled in settings.
     * Otherwise, the column doesn't exist in the database and no filter is added.
     */
    fun filterByCreatedUserId(func: (columnName: String) -> FilterOption): QuestSqlBuilder {
        if (DatabaseApplication.settings.questCreatedByUserIdEnabled) {
            filterCreator.addToFilter("quest.created_by_user_id", func)
        }
        return this
    }

    fun filterByStartedQuests(): QuestSqlBuilder {
        // 0 marks an unset time, matching the NEQ time_end 0 test in QuestPlaySqlBuilder.
        val time = 0
        // The join condition is time_start != 0 AND time_end = 0, meaning a play that has started
        // but not ended. Because it is an inner join, quests with no such play drop out, and a
        // quest with two open plays appears twice.
        joins.add(
            InnerJoin(
                "quest_play",
                "quest.id",
                "quest_play.quest_id",
                FilterOption.NEQ("quest_play.time_start", time).addAnd(
                    FilterOption.EQ(
                        "quest_play.time_end",
                        time
                    )
                )
                    .toWhere()
            )
        )
        return this
    }

    //endregion
    //region Executing

    fun withAll(): QuestSqlBuilder {
        // withAll does not call joinWithQuestPlay, so no quest_play rows are joined unless that is
        // requested separately.
        withName()
        withDescription()
        withPassword()
        withPhoto()
        withBonus()
        withOnline()
        withPosition()
        withDistance()
        withDuration()
        withDatePublish()
        withDateExpire()
        withDateFinish()
        withDateModify()
        withCreatedByUserId()
        return this
    }

    //endregion

}
