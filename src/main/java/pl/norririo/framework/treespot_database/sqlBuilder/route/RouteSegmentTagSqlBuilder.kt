/*
 * Builds a query over the route segment tag table, taking table and column names from
 * RouteSegmentTagTable. withAll selects the tag name and, through withTitle, the title from the
 * translation table joined for the builder's current language. filterByName turns a caller's
 * function into a condition on the name column.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class RouteSegmentTagSqlBuilder: BaseSqlBuilder() {

    override val tableName: String = RouteSegmentTagTable.TABLE_NAME

    override fun idColumn(): String = RouteSegmentTagTable.Columns.ID

    /**
     * Because withTitle is called here, withAll on its own already adds the translation join and
     * the title column.
     */
    fun withAll(): RouteSegmentTagSqlBuilder {
        columns.add(RouteSegmentTagTable.Columns.NAME)
        withTitle()
        return this
    }
    /**
     * The function gets the qualified name column, and its result is added through
     * addFilterOption.
     */
    fun filterByName(filterFun: (String) -> FilterOption): RouteSegmentTagSqlBuilder {
        addFilterOption(filterFun(RouteSegmentTagTable.Columns.NAME))
        return this
    }
    /**
     * The inner join filters on lang = language. A tag with no translation in that language
     * is left out of the result, not returned with a null title.
     */
    fun withTitle(): RouteSegmentTagSqlBuilder {
        joins.add(InnerJoin(RouteSegmentTagTable.Translation.TRANSLATION_TABLE_NAME,
                RouteSegmentTagTable.Columns.ID,
                RouteSegmentTagTable.Translation.ROUTE_SEGMENT_TAG_ID,
                Where.SimpleWhere("${RouteSegmentTagTable.Translation.LANG} = ?", language)
        ))
        columns.add(RouteSegmentTagTable.Translation.TITLE)
        return this
    }
}
