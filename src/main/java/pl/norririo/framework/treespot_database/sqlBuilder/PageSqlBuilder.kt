/*
 * Builds a query over the page table with name, content and image columns and a slug filter.
 * Selecting name or content also restricts rows to the builder's language.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class PageSqlBuilder : BaseSqlBuilder() {
    override val tableName = "page"

    override fun idColumn() = "page.id"

    fun withName(): PageSqlBuilder {
        columns.add("page.name")
        // Each call adds its own equality filter on page.lang, so calling both withName and
        // withContent adds the same language filter twice.
        filterCreator.addToFilter(FilterOption.EQ("page.lang", language))
        return this
    }

    fun withContent(): PageSqlBuilder {
        columns.add("page.content")
        filterCreator.addToFilter(FilterOption.EQ("page.lang", language))
        return this
    }

    fun withImages(): PageSqlBuilder {
        // Images are selected without any language filter.
        columns.add("page.images")
        return this
    }

    fun filterBySlug(func: (columnName: String) -> FilterOption): PageSqlBuilder {
        filterCreator.addToFilter("page.slug", func)
        return this
    }
}
