/*
 * Builds a query over item_category by adding columns, joins, filter options and sort options to
 * state inherited from BaseSqlBuilder. Every method returns the same builder, so calls chain, and
 * each one appends to that shared state rather than replacing it. The public_app column and filter
 * depend on DatabaseApplication.settings at the moment they are called. Translated names come from
 * an inner join on item_category_translation, restricted to the builder's language.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemCategoryTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class CategorySqlBuilder : BaseSqlBuilder() {

    override val tableName = "item_category"

    override fun idColumn() = "item_category.id"

    fun withName(): CategorySqlBuilder {
        // The inner join drops categories that have no translation row in the current language.
        // The language is bound as a parameter, not pasted into the SQL.
        joins.add(
            InnerJoin(
                "item_category_translation",
                "item_category.id",
                ItemCategoryTable.Translation.ITEM_CATEGORY_ID,
                Where.SimpleWhere(
                    "${ItemCategoryTable.Translation.LANG} = ?",
                    language
                )
            )
        )
        columns.add(ItemCategoryTable.Translation.NAME)
        return this
    }

    fun withType(): CategorySqlBuilder {
        columns.add("item_category.type")
        return this
    }

    fun withParentId(): CategorySqlBuilder {
        columns.add("item_category.parent_id")
        return this
    }

    fun withDateModify(): CategorySqlBuilder {
        columns.add("item_category.date_modify")
        return this
    }

    fun withSequence(): CategorySqlBuilder {
        columns.add("item_category.sequence")
        return this
    }

    fun withIcon(): CategorySqlBuilder {
        columns.add("item_category.icon")
        return this
    }

    fun withMarker(): CategorySqlBuilder {
        columns.add("item_category.marker")
        return this
    }

    fun withPublicApp(): CategorySqlBuilder {
        // When publicAppEnabled is false the column is left out, so code reading the results must
        // not expect public_app.
        if (DatabaseApplication.settings.publicAppEnabled) {
            columns.add("item_category.public_app")
        }
        return this
    }

    /**
     * Selects every optional column except sequence. Sorting by sequence still works through
     * sortBySequence because sorting does not need the column to be selected.
     */
    fun withAll(): CategorySqlBuilder {
        withName()
        withParentId()
        withPublicApp()
        withDateModify()
        withType()
        withIcon()
        withMarker()
        return this
    }

    /**
     * func receives the qualified column name and returns the option, for example {
     * FilterOption.EQ(it, value) } yields an equality test on item_category.type.
     */
    fun filterByType(
        func: (columnName: String) -> FilterOption
    ): CategorySqlBuilder {
        filterCreator.addToFilter(
            columnName = "item_category.type",
            createFilterOption = func
        )
        return this
    }

    fun filterByParentId(
        func: (columnName: String) -> FilterOption
    ): CategorySqlBuilder {
        filterCreator.addToFilter(
            "item_category.parent_id",
            func
        )
        return this
    }

    fun filterByItemId(func: (columnName: String) -> FilterOption): CategorySqlBuilder {

        // The inner join keeps only categories that have at least one item whose category_id
        // points at them, and the filter then runs on item.id.
        joins.add(
            InnerJoin(
                "item",
                "item.category_id",
                "item_category.id"
            )
        )

        filterCreator.addToFilter(
            "item.id",
            func
        )
        return this
    }

    fun filterByItemIdFromItemHasCategory(func: (columnName: String) -> FilterOption): CategorySqlBuilder {
        // Left outer joins keep a category reachable either through item.category_id or through
        // item_has_category. func is called twice and the two options are joined with OR. For item
        // 5 the category matches if item 5 has it as category_id or if item_has_category holds the
        // pair (5, category).
        joins.add(
            LeftOuterJoin(
                tableName = "item",
                localRow = "item.category_id",
                joinRow = "item_category.id"
            )
        )
        joins.add(
            LeftOuterJoin(
                tableName = "item_has_category",
                localRow = "item_category.id",
                joinRow = "item_has_category.category_id"
            )
        )

        filterCreator.addToFilter(
            func(
                "item.id"
            ).addOr(
                func(
                    "item_has_category.item_id"
                )
            )
        )
        return this
    }

    fun filterByPublicApp(
        func: (columnName: String) -> FilterOption
    ): CategorySqlBuilder {
        // With publicAppEnabled off the filter is skipped, so the query returns categories
        // regardless of that column.
        if (DatabaseApplication.settings.publicAppEnabled) {
            filterCreator.addToFilter(
                "item_category.public_app",
                func
            )
        }
        return this
    }

    fun filterByName(
        func: (columnName: String) -> FilterOption
    ): CategorySqlBuilder {
        filterCreator.addToFilter(ItemCategoryTable.Translation.NAME, func)
        // Registers the translation table in tables and also adds the same language-restricted
        // inner join that withName uses, so the name filter has a source.
        tables.add("item_category_translation")
        joins.add(
            InnerJoin(
                "item_category_translation",
                "item_category.id",
                ItemCategoryTable.Translation.ITEM_CATEGORY_ID,
                Where.SimpleWhere(
                    "${ItemCategoryTable.Translation.LANG} = ?",
                    language
                )
            )
        )
        return this
    }

    fun sortBySequence(
        func: (columnName: String) -> SortOption
    ): CategorySqlBuilder {
        // Sort options are added in call order, so chaining sortBySequence then sortByParentId
        // gives two sort keys in that order.
        sortCreator.addToSorter(
            func(
                "item_category.sequence"
            )

        )
        return this
    }

    fun sortByParentId(
        func: (columnName: String) -> SortOption
    ): CategorySqlBuilder {

        sortCreator.addToSorter(
            func(
                "item_category.parent_id"
            )
        )
        return this
    }
}
