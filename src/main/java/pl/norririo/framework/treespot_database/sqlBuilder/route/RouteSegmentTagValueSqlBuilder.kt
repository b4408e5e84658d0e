/*
 * Builds a query over route segment tag values, selecting color, style and the parent tag id, and
 * takes the title from the translation row for the builder's language. All table and column names
 * come from RouteSegmentTagValueTable.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagValueTable
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class RouteSegmentTagValueSqlBuilder: BaseSqlBuilder() {

    override val tableName: String = RouteSegmentTagValueTable.TABLE_NAME

    override fun idColumn(): String = RouteSegmentTagValueTable.Columns.ID

    /**
     * Delegates to withTitle, so this call on its own also adds the translation join and the title
     * column.
     */
    fun withAll(): RouteSegmentTagValueSqlBuilder {
        columns.add(RouteSegmentTagValueTable.Columns.COLOR)
        columns.add(RouteSegmentTagValueTable.Columns.ROUTE_SEGMENT_TAG_ID)
        columns.add(RouteSegmentTagValueTable.Columns.STYLE)
        withTitle()
        return this
    }
    /**
     * The inner join on lang = language leaves out values that have no translation in the
     * current language.
     */
    fun withTitle(): RouteSegmentTagValueSqlBuilder {
        // The language value is bound to the ? placeholder in the join condition instead of being
        // written into the SQL text.
        joins.add(InnerJoin(RouteSegmentTagValueTable.Translation.TRANSLATION_TABLE_NAME,
                RouteSegmentTagValueTable.Columns.ID,
                RouteSegmentTagValueTable.Translation.ROUTE_SEGMENT_TAG_VALUE_ID,
                Where.SimpleWhere("${RouteSegmentTagValueTable.Translation.LANG} = ?", language)
        ))
        columns.add(RouteSegmentTagValueTable.Translation.TITLE)
        return this
    }
}
