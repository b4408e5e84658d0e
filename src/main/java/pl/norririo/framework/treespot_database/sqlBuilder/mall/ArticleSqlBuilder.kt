/*
 * Assembles a query over the article table through calls that add columns, joins, filters and
 * sorts to the inherited builder state and return the same builder for chaining. Title and content
 * come through an inner join on article_translation that is limited to the builder's language.
 * Store data comes through article_has_store and store_translation, and category filtering goes
 * through article_has_article_category. withAll strings the column calls together, so a single
 * call selects the translated text, media ids, weight, dates and store fields.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ArticleSqlBuilder : BaseSqlBuilder() {
    override fun idColumn() = "article.id"
    override val tableName: String
        get() = "article"

    fun withThumbId(): ArticleSqlBuilder {
        columns.add("article.thumb_id")
        return this
    }

    fun withPhotoId(): ArticleSqlBuilder {
        // A correlated subquery picks, for each article, the multimedia id of the linked row with
        // the lowest sequence. For example, links with sequences 3 and 1 yield the id of the
        // sequence-1 link, and an article with no links gets a NULL photo_id.
        columns.add("(SELECT article_has_multimedia.multimedia_id FROM article_has_multimedia WHERE article_has_multimedia.article_id = article.id ORDER BY article_has_multimedia.sequence LIMIT 1) as photo_id")
        return this
    }

    fun withName(): ArticleSqlBuilder {
        // Because this is an inner join limited to the current language, articles without a
        // translation in that language drop out of the result.
        joins.add(
            InnerJoin(
                "article_translation", "article.id", "article_translation.article_id",
                Where.SimpleWhere("article_translation.lang = ?", language)
            )
        )

        columns.add("article_translation.title")

        return this
    }

    fun withContent(): ArticleSqlBuilder {
        joins.add(
            InnerJoin(
                "article_translation",
                "article.id",
                "article_translation.article_id",
                Where.SimpleWhere("article_translation.lang = ?", language)
            )
        )
        columns.add("article_translation.content")
        return this
    }

    fun withStoreId(): ArticleSqlBuilder {
        joins.add(
            InnerJoin(
                "article_has_store",
                "article.id",
                "article_has_store.article_id",
                Where.SimpleWhere("article_translation.lang = ?", language)
            )
        )
        columns.add("article_has_store.store_id")
        return this
    }

    fun withStoreName(): ArticleSqlBuilder {
        // The store link table is joined first and store_translation is joined on its store id
        // after it, because the translated name can only be reached through the link table.
        joins.add(
            InnerJoin(
                "article_has_store",
                "article.id",
                "article_has_store.article_id",
                Where.SimpleWhere("article_translation.lang = ?", language)
            )
        )
        joins.add(
            InnerJoin(
                "store_translation",
                "article_has_store.store_id",
                "store_translation.store_id",
                Where.SimpleWhere("store_translation.lang = ?", language)
            )
        )

        columns.add("store_translation.name")
        // Alongside the joined name, the store name is also selected through a subquery aliased
        // store_name, which is matched on the joined store id.
        columns.add("(SELECT store_translation.name FROM store_translation WHERE store_translation.store_id = article_has_store.store_id) as store_name")
        return this
    }

    fun withWeight(): ArticleSqlBuilder {
        columns.add("article.weight")
        return this
    }

    fun withDate(): ArticleSqlBuilder {
        columns.add("article.date_add")
        columns.add("article.date_publish")
        columns.add("article.date_expire")
        return this
    }

    fun filterByCategoryId(func: (String) -> FilterOption) = apply {
        // func is applied to the link-table column, and the link table is joined so that the
        // column exists in the query. An article in several categories yields one row for each
        // link that passes the filter.
        filterCreator.addToFilter(
            func("article_has_article_category.article_category_id")
        )
        joins.add(
            InnerJoin(
                "article_has_article_category",
                "article.id",
                "article_has_article_category.article_id"
            )
        )
    }

    fun filterByStoreId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter(
            func("article_has_store.store_id")
        )
        joins.add(InnerJoin("article_has_store", "article.id", "article_has_store.article_id"))
    }

    override fun filterById(func: (String) -> FilterOption) = apply {
        // Goes through idColumn, so the filter targets article.id.
        filterCreator.addToFilter(idColumn(), func)
    }

    fun filterByPlanner() = apply {
        // Keeps only articles whose id matches a planner row of type DISCOUNT. The type check is
        // built from an EQ filter converted into the join condition rather than added to the
        // filter creator.
        joins.add(
            InnerJoin(
                "planner",
                "article.id",
                "planner.id",
                FilterOption.EQ("planner.type", PlannerType.DISCOUNT).toWhere()
            )
        )
    }

    fun filterByExpirationDate(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter(
            "article.date_expire",
            func
        )
    }

    fun sortById(func: (String) -> SortOption) = apply {
        sortCreator.addToSorter(func("article.id"))
    }

    fun sortByWeight(func: (String) -> SortOption) = apply {
        sortCreator.addToSorter(func("article.weight"))
    }

    fun sortByPublishDate(func: (String) -> SortOption) = apply {
        sortCreator.addToSorter(func("article.date_publish"))
    }

    /**
     * Pulls in every column this builder offers, together with the translation and store joins
     * that the title, content and store calls bring with them.
     */
    fun withAll(): ArticleSqlBuilder {
        withName()
        withContent()
        withThumbId()
        withPhotoId()
        withWeight()
        withDate()
        withStoreId()
        withStoreName()

        return this
    }
}
