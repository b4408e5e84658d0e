/*
 * Builds queries over price_info keyed by item_id. Unlike the join-based builders, withName
 * selects the content and also adds a WHERE equality on price_info.lang, so it both adds the
 * column and filters by language.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.priceList

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class PriceInfoSqlBuilder: BaseSqlBuilder() {

    fun withName(): PriceInfoSqlBuilder {
        columns.add("price_info.content")
        filterCreator.addToFilter(
            FilterOption.EQ("price_info.lang", language)
        )
        return this
    }

    fun filterByItemId(func: (value: String) -> FilterOption): PriceInfoSqlBuilder{
        filterCreator.addToFilter("price_info.item_id", func)
        return this
    }

    override val tableName: String get() {
        return "price_info"
    }

    override fun idColumn(): String {
        return "price_info.item_id"
    }
}
