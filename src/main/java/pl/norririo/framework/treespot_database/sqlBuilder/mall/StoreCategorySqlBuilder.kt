/*
 * Configures a query over store_category through chained calls that add to the inherited columns,
 * joins, tables, filter and sort collections and return the same builder. Title selection and
 * title filtering inner-join store_category_translation on the category id, bound to the builder's
 * current language, so categories without a translation in that language are left out. Filtering
 * by store goes through the store_has_category link table instead. Sorting works directly on the
 * category's own sequence and parent columns.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.mallTable.StoreCategoryTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class StoreCategorySqlBuilder : BaseSqlBuilder() {
    override fun idColumn() = "store_category.id"
    override val tableName: String
        get() = "store_category"

    fun withName(): StoreCategorySqlBuilder {
        // The language value is read when this call runs and is passed as the bound parameter of
        // the join condition, so it has to be set before this call.
        joins.add(
            InnerJoin("store_category_translation", "store_category.id", StoreCategoryTable.Translation.STORE_CATEGORY_ID,
                Where.SimpleWhere("${StoreCategoryTable.Translation.LANG} = ?", language)
            )
        )

        columns.add(StoreCategoryTable.Translation.TITLE)

        return this
    }

    fun withParentId(): StoreCategorySqlBuilder {
        columns.add("store_category.parent_id")

        return this
    }

    fun withSequence(): StoreCategorySqlBuilder {
        columns.add("store_category.sequence")

        return this
    }

    fun withSpriteCodes(): StoreCategorySqlBuilder {
        columns.add("store_category.sprite_codes")

        return this
    }

    /**
     * Selects the translated title together with the parent id, sequence and sprite codes, and
     * brings in the translation join through withName.
     */
    fun withAll(): StoreCategorySqlBuilder {
        withName()
        withParentId()
        withSequence()
        withSpriteCodes()

        return this
    }

    //filterCreator -------------------
    fun filterByParentId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter(
            "store_category.parent_id",
            func
        )
    }

    fun filterByStoreId(func: (String) -> FilterOption) = apply {
        // The link table is joined on its category_id so that the store_id column named by the
        // filter is present. A category linked to several stores matches once for each link whose
        // store passes the filter.
        filterCreator.addToFilter(
            func("store_has_category.store_id")
        )
        joins.add(InnerJoin("store_has_category", "store_category.id", "store_has_category.category_id"))
    }

    fun filterByTitle(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter(
            StoreCategoryTable.Translation.TITLE,
            func
        )
        // Registers and joins the translation table here as well, so a title filter works whether
        // or not withName was also called.
        tables.add("store_category_translation")
        joins.add(
            InnerJoin(
                "store_category_translation",
                "store_category.id",
                StoreCategoryTable.Translation.STORE_CATEGORY_ID,
                Where.SimpleWhere("${StoreCategoryTable.Translation.LANG} = ?", language)
            )
        )
    }

    //sorterCreator -------------------
    fun sortBySequence(func: (String) -> SortOption) = apply {
        sortCreator.addToSorter(func("store_category.sequence"))
    }

    fun sortByParentId(func: (String) -> SortOption) = apply {
        // Ordering by parent id places categories that share a parent next to each other in the
        // result.
        sortCreator.addToSorter(func("store_category.parent_id"))
    }
}
