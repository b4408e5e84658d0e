/*
 * Reads opening-hours rows for a store, selecting a start column and an end column for each of the
 * seven days. prepareOpenTime chains the pieces: the store filter, a validity-period check for a
 * given date, an ascending weight sort and a limit of one, so the query yields at most one row.
 * Conditions are passed to the inherited filter creator, and the date is compared as the string
 * produced by toDefaultString.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import java.util.Date

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption

class StoreOpenTimeSqlBuilder : BaseSqlBuilder() {
    override fun idColumn() = "store_open_time.id"
    override val tableName: String
        get() = "store_open_time"

    fun withOpenTime(): StoreOpenTimeSqlBuilder {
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

        return this
    }

    fun filterByStoreId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter(func("store_open_time.store_id"))
    }

    fun filterByDate(date: Date) = apply {
        filterCreator.addToFilter(
            FilterOption.LT("store_open_time.date_start", date.toDefaultString()).addOr(FilterOption.ISNULL("store_open_time.date_start"))
        )
        filterCreator.addToFilter(
            FilterOption.GT("store_open_time.date_end", date.toDefaultString()).addOr(FilterOption.ISNULL("store_open_time.date_end"))
        )
    }

    fun sortByWeight(func: (String) -> SortOption) = apply {
        sortCreator.addToSorter(func("store_open_time.weight"))
    }

    fun prepareOpenTime(storeId: Int, date: Date = Date()) = apply {
        // Rows tied to storeId and rows with no store both pass, and the lowest weight wins. For
        // example, a store row with weight 1 beats a NULL-store row with weight 5. date defaults
        // to the moment of the call.
        withOpenTime()
            .filterByStoreId { FilterOption.EQ(it, storeId).addOr(FilterOption.ISNULL(it)) }
            .filterByDate(date)
            .sortByWeight { SortOption.ASC(it) }
            .withLimitAndOffset(1)
    }
}
