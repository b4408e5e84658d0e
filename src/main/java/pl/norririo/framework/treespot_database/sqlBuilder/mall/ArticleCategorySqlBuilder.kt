/*
 * Configures a query over the article_category table through chained calls that each add to the
 * inherited columns, joins, tables, filter and sort collections and then return the same builder.
 * The name calls inner-join the category translation table on the category id, with the builder's
 * language as a bound parameter. As a result, only categories that have a translation in that
 * language are returned. Column, filter and sort calls are independent of each other and can be
 * combined before the inherited query building runs.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.mallTable.ArticleCategoryTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * Builds queries over article_category, selecting article_category columns.
 */
class ArticleCategorySqlBuilder : BaseSqlBuilder() {
    override val tableName: String
        get() = "article_category"
    override fun idColumn() = "article_category.id"

    fun withName(): ArticleCategorySqlBuilder {
        // The language is read when this call runs and is bound as the parameter of the join
        // condition, so it must already hold the wanted value.
        joins.add(
            InnerJoin(
                ArticleCategoryTable.Translation.TABLE_NAME, "article_category.id", ArticleCategoryTable.Translation.ARTICLE_CATEGORY_ID,
                Where.SimpleWhere("${ArticleCategoryTable.Translation.LANG} = ?", language)
            )
        )

        // Adds the title column from the article category translation constants, matching the join
        // keys.
        columns.add(ArticleCategoryTable.Translation.NAME)

        return this
    }

    fun withParentId(): ArticleCategorySqlBuilder {
        columns.add("article_category.parent_id")

        return this
    }

    fun withSequence(): ArticleCategorySqlBuilder {
        columns.add("article_category.sequence")

        return this
    }

    fun withAll(): ArticleCategorySqlBuilder {
        // Selects the translated name and the parent id. The sequence column is not included here,
        // so callers that need it call withSequence as well.
        withName()
        withParentId()

        return this
    }

    //filterCreator -------------------
    fun filterByParentId(func: (String) -> FilterOption) = apply {
        // The mapping function itself is handed over together with the column, unlike the sort
        // methods, which apply func straight away.
        filterCreator.addToFilter(
            "article_category.parent_id",
            func
        )
    }

    fun filterByTitle(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter(
            ArticleCategoryTable.Translation.NAME,
            func
        )
        // Registers and joins the translation table with the same language condition as withName,
        // because the filtered column lives in that table and would otherwise be missing unless
        // withName was also called.
        tables.add(ArticleCategoryTable.Translation.TABLE_NAME)
        joins.add(
            InnerJoin(
                ArticleCategoryTable.Translation.TABLE_NAME,
                "article_category.id",
                ArticleCategoryTable.Translation.ARTICLE_CATEGORY_ID,
                Where.SimpleWhere("${ArticleCategoryTable.Translation.LANG} = ?", language)
            )
        )
    }

    //sorterCreator -------------------
    fun sortBySequence(func: (String) -> SortOption) = apply {
        // func receives the fully qualified column, for example SortOption.ASC on
        // article_category.sequence, and the option it returns is passed to the sort creator.
        sortCreator.addToSorter(func("article_category.sequence"))
    }

    fun sortByParentId(func: (String) -> SortOption) = apply {
        sortCreator.addToSorter(func("article_category.parent_id"))
    }
}
