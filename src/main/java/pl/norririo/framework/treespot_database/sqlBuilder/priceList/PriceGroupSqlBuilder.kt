/*
 * Builds SELECT queries over the price_group table for a price list. Each with* call appends a
 * column to the base class's columns, plus the table and language-bound inner join for translated
 * text, and returns the same builder so calls chain. The base class reads tableName and idColumn
 * to anchor the query.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.priceList

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

internal class PriceGroupSqlBuilder : BaseSqlBuilder() {
    fun withItemId(): PriceGroupSqlBuilder{
        columns.add("price_group.item_id")
        return this
    }

    /**
     * The join condition binds the language value current when this method runs, so groups with no
     * translation in that language drop out of the result. withDescription adds the same table and
     * an equal join a second time.
     */
    fun withName(): PriceGroupSqlBuilder{
        columns.add("price_group_translation.name")
        tables.add("price_group_translation")
        joins.add(
            InnerJoin(
                "price_group_translation",
                "price_group.id",
                "price_group_translation.price_group_id",
                where = Where.SimpleWhere("price_group_translation.lang = ?", language)
            )
        )
        return this
    }

    fun withDescription(): PriceGroupSqlBuilder{
        columns.add("price_group_translation.description")
        tables.add("price_group_translation")
        joins.add(
            InnerJoin(
                "price_group_translation",
                "price_group.id",
                "price_group_translation.price_group_id",
                where = Where.SimpleWhere("price_group_translation.lang = ?", language)
            )
        )
        return this
    }

    fun withSequence(): PriceGroupSqlBuilder{
        columns.add("price_group.sequence")
        return this
    }

    fun withReducedPrices(): PriceGroupSqlBuilder{
        columns.add("price_group.reduced_prices")
        return this
    }

    /**
     * Registers the column name and func with filterCreator; func builds the FilterOption for
     * price_group.item_id from a value.
     */
    fun filterByItemId(func: (value: String) -> FilterOption): PriceGroupSqlBuilder{
        filterCreator.addToFilter("price_group.item_id", func)
        return this
    }

    /**
     * Selects every column above, so this adds the price_group_translation table and its join
     * twice, once from withName and once from withDescription.
     */
    fun withAll(): PriceGroupSqlBuilder{
        withItemId()
        withName()
        withDescription()
        withSequence()
        withReducedPrices()
        return this
    }

    override val tableName: String get() {
        return "price_group"
    }

    override fun idColumn(): String {
        return "price_group.id"
    }
}
