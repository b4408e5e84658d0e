/*
 * Builds the query for quest levels joined to their translation rows.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_quest_database.tables.QuestLevelTable
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * Quest levels with their names in the current language.
 */
class QuestLevelSqlBuilder : BaseSqlBuilder() {

    override val tableName = QuestLevelTable.TABLE_NAME

    override fun idColumn() = QuestLevelTable.Columns.ID

    /**
     * Inner-joins the translation table on the level id, and keeps only rows whose language equals
     * language. A level with no translation in that language is left out of the result.
     */
    fun withAll(): QuestLevelSqlBuilder {
        joins.add(
            InnerJoin(
                QuestLevelTable.Translation.TABLE_NAME,
                QuestLevelTable.Columns.ID,
                QuestLevelTable.Translation.QUEST_LEVEL_ID,
                Where.SimpleWhere("${QuestLevelTable.Translation.LANG} = ?", language)
            )
        )
        // Selects the level's minimum value and its translated name.
        columns += QuestLevelTable.Columns.MIN_VALUE
        columns += QuestLevelTable.Translation.NAME
        return this
    }
}
