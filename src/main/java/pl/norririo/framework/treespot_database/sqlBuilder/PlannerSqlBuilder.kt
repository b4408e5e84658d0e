/*
 * Query builder for the planner table that can select the type column and filter on it, qualifying
 * names through tableName.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class PlannerSqlBuilder : BaseSqlBuilder() {

    override val tableName = "planner"

    override fun idColumn() = "$tableName.id"

    fun filterByType(func: (columnName: String) -> FilterOption) = apply {
        // func gets the qualified name planner.type, and its option goes through addFilterOption.
        addFilterOption(func("$tableName.type"))
    }

    fun withType() = apply {
        columns.add("$tableName.type")
    }
}
