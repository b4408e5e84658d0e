/*
 * Builds queries over price_value rows, each tying a price to a season with normal and reduced
 * amounts, with rows identified by price_id. Translated name and description come through price to
 * price_translation. Group filtering goes through price to price_group. All of these are recorded
 * in the base class's columns, tables, joins and filterCreator.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.priceList

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

internal class PriceValueSqlBuilder : BaseSqlBuilder(){

    fun withPriceSeasonId(): PriceValueSqlBuilder{
        columns.add("price_value.price_season_id")
        return this
    }

    /**
     * Joins price first so the translation join can use price.id. The lang condition uses the
     * language value at call time, so values whose price lacks that translation drop out.
     * withDescription adds both joins again.
     */
    fun withName(): PriceValueSqlBuilder {
        columns.add("price_translation.name")
        tables.add("price_translation")
        joins.add(InnerJoin("price", "price_value.price_id", "price.id"))
        joins.add(
            InnerJoin(
                "price_translation",
                "price.id",
                "price_translation.price_id",
                where = Where.SimpleWhere("price_translation.lang = ?", language)
            )
        )
        return this
    }

    fun withDescription(): PriceValueSqlBuilder {
        columns.add("price_translation.description")
        tables.add("price_translation")
        joins.add(InnerJoin("price", "price_value.price_id", "price.id"))
        joins.add(
            InnerJoin(
                "price_translation",
                "price.id",
                "price_translation.price_id",
                where = Where.SimpleWhere("price_translation.lang = ?", language)
            )
        )
        return this
    }

    fun withNormalValue(): PriceValueSqlBuilder{
        columns.add("price_value.normal_value")
        return this
    }

    fun withReducedValue(): PriceValueSqlBuilder{
        columns.add("price_value.reduced_value")
        return this
    }

    /**
     * Filters on the season foreign key directly, so no join is needed.
     */
    fun filterBySeasonId(func: (value: String) -> FilterOption): PriceValueSqlBuilder {
        filterCreator.addToFilter("price_value.price_season_id", func)
        return this
    }

    /**
     * Filters on price.price_group_id, which the price join alone makes available. The extra
     * price_group inner join also drops values whose price refers to no existing group.
     */
    fun filterByGroupId(func: (value: String) -> FilterOption): PriceValueSqlBuilder {
        tables.add("price")
        joins.add(InnerJoin("price", "price_value.price_id", "price.id"))
        joins.add(InnerJoin("price_group", "price.price_group_id", "price_group.id"))
        filterCreator.addToFilter("price.price_group_id", func)
        return this
    }

    fun withAll(): PriceValueSqlBuilder{
        withPriceSeasonId()
        withName()
        withDescription()
        withNormalValue()
        withReducedValue()
        return this
    }

    override val tableName: String get() {
        return "price_value"
    }

    override fun idColumn(): String {
        return "price_value.price_id"
    }
}
