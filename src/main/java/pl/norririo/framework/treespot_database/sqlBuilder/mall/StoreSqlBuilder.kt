/*
 * Builds SELECT queries over the store table by collecting column expressions, joins, filters and
 * sort options in the lists inherited from BaseSqlBuilder. Each method returns the builder itself
 * through apply, so calls chain in any order. Translated text comes from store_translation joined
 * on the builder's language, and opening hours come from store_open_time. The category, discount
 * and planner filters each add their own inner join. Sorting by name needs an earlier withName or
 * withDescription call, since only those add the store_translation join.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class StoreSqlBuilder : BaseSqlBuilder() {
    override fun idColumn(): String {
        return "store.id"
    }

    override val tableName: String
        get() = "store"

    /**
     * The scalar subquery picks the linked multimedia with the lowest sequence, and a store with
     * no linked multimedia gets NULL as photo_id.
     */
    fun withPhotoId() = apply {
        columns.add("(SELECT store_has_multimedia.multimedia_id FROM store_has_multimedia WHERE store_has_multimedia.store_id = store.id ORDER BY store_has_multimedia.sequence LIMIT 1) as photo_id")
    }

    fun withOldCode() = apply {
        columns.add("old_code")
    }

    fun withNewOpen()= apply {
        columns.add("new_open")
    }

    fun withThumbId() = apply {
        columns.add("store.thumb_id")
    }

    fun withAddress() = apply {
        columns.add("store.address")
    }

    fun withLevel() = apply {
        columns.add("store.level")
    }

    fun withCode() = apply {
        columns.add("store.code")
    }

    fun withEmail() = apply {
        columns.add("store.email")
    }

    fun withWww() = apply {
        columns.add("store.website")
    }

    fun withPhone() = apply {
        columns.add("store.phone")
    }

    fun withLogo() = apply {
        columns.add("store.logo")
    }

    fun withLogoApp() = apply {
        columns.add("store.logo_app")
    }

    /**
     * The sunday_opened column is selected only when the global setting is on, so code reading the
     * result must not expect the column otherwise.
     */
    fun withSundayOpenedEnabled() = apply {
        if (DatabaseApplication.settings.sundayOpenedEnabled) {
            columns.add("sunday_opened")
        }
    }

    /**
     * The inner join keeps only stores that have a translation row in the builder's language, and
     * withDescription adds an identical join.
     */
    fun withName() = apply {
        joins.add(
            InnerJoin(
                "store_translation",
                "store.id",
                "store_translation.store_id",
                Where.SimpleWhere("store_translation.lang = ?", language)
            )
        )
        columns.add("store_translation.name")
    }

    fun withDescription() = apply {
        joins.add(
            InnerJoin(
                "store_translation",
                "store.id",
                "store_translation.store_id",
                Where.SimpleWhere("store_translation.lang = ?", language)
            )
        )
        columns.add("store_translation.description")
    }

    /**
     * Counts the articles linked to the store that have not expired, where a NULL date_expire
     * counts as never expiring and DATETIME('now') is SQLite's current time. A store with no such
     * article gets 0.
     */
    fun withHasPromotions() = apply {
        columns.add(
            "(SELECT COUNT(*) FROM article_has_store " +
                    "JOIN article ON article.id = article_has_store.article_id " +
                    "WHERE article_has_store.store_id = store.id " +
                    "AND (article.date_expire >= DATETIME('now') OR article.date_expire IS NULL)) as has_promotions"
        )
    }

    /**
     * The inner join does the filtering by dropping stores without a store_open_time row, while
     * withOpenTime uses a left join so those stores stay with NULL hours.
     */
    fun filterOnlyWithOpenTime() = apply {
        joins.add(
            InnerJoin(
                "store_open_time",
                "store.id",
                "store_open_time.store_id"
            )
        )
        addOpenTimeColumns()
    }

    fun withOpenTime() = apply {
        joins.add(
            LeftOuterJoin(
                "store_open_time",
                "store.id",
                "store_open_time.store_id"
            )
        )
        addOpenTimeColumns()
    }

    fun filterByNewOpen(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("new_open", func)
    }

    /**
     * Adds the condition on store_has_category.category_id and the join that makes that column
     * available. A store linked to several matching categories produces one joined row per
     * matching link.
     */
    fun filterByCategoryId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter(func("store_has_category.category_id"))
        joins.add(
            InnerJoin(
                "store_has_category",
                "store.id",
                "store_has_category.store_id"
            )
        )
    }

    /**
     * Follows the same pattern as filterByCategoryId, joining the articles linked to the store and
     * filtering on their ids.
     */
    fun filterByDiscountId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter(func("article_has_store.article_id"))
        joins.add(
            InnerJoin(
                "article_has_store",
                "store.id",
                "article_has_store.store_id"
            )
        )
    }

    /**
     * Keeps only stores that have a planner row with the same id and the STORE planner type.
     */
    fun filterByPlanner() = apply {
        joins.add(
            InnerJoin(
                "planner",
                "store.id",
                "planner.id",
                FilterOption.EQ("planner.type", PlannerType.STORE).toWhere()
            )
        )
    }

    /**
     * Needs the store_translation join from withName or withDescription, because without it the
     * sort names a table that is absent from the query.
     */
    fun sortByName(func: (String) -> SortOption) = apply {
        sortCreator.addToSorter(func("store_translation.name"))
    }

    /**
     * Adds all seven start columns and then all seven end columns, so the result lists day_1 to
     * day_7 starts before any end.
     */
    private fun addOpenTimeColumns() {
        columns.add("store_open_time.day_1_start")
        columns.add("store_open_time.day_2_start")
        columns.add("store_open_time.day_3_start")
        columns.add("store_open_time.day_4_start")
        columns.add("store_open_time.day_5_start")
        columns.add("store_open_time.day_6_start")
        columns.add("store_open_time.day_7_start")
        columns.add("store_open_time.day_1_end")
        columns.add("store_open_time.day_2_end")
        columns.add("store_open_time.day_3_end")
        columns.add("store_open_time.day_4_end")
        columns.add("store_open_time.day_5_end")
        columns.add("store_open_time.day_6_end")
        columns.add("store_open_time.day_7_end")
    }

    /**
     * Selects every column this builder offers, including the left-joined opening hours, so stores
     * without hours are kept. Filters and sorting still need their own calls.
     */
    fun withAll() = apply {
        withPhotoId()
        withAddress()
        withCode()
        withDescription()
        withEmail()
        withHasPromotions()
        withLevel()
        withLogo()
        withLogoApp()
        withWww()
        withThumbId()
        withPhone()
        withName()
        withOpenTime()
        withSundayOpenedEnabled()
        withNewOpen()
        withOldCode()
    }
}
