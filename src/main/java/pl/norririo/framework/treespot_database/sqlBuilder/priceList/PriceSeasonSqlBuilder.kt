/*
 * Builds queries over price_season for a price list by chaining with* calls. These calls add
 * columns and the joins they need: to translations, to season dates, and along the price chain
 * price_value to price to price_group. All of this is recorded in the base class's columns,
 * tables, joins and filterCreator. Because several of these joins can match more than one row, the
 * chosen calls decide how many rows each season yields.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.priceList

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

internal class PriceSeasonSqlBuilder : BaseSqlBuilder() {

    fun withItemId(): PriceSeasonSqlBuilder{
        columns.add("price_season.item_id")
        return this
    }

    /**
     * The translation join uses the language value current when this method runs, so seasons with
     * no name in that language drop out.
     */
    fun withName(): PriceSeasonSqlBuilder{
        columns.add("price_season_translation.name")
        tables.add("price_season_translation")
        joins.add(
            InnerJoin(
                "price_season_translation",
                "price_season.id",
                "price_season_translation.price_season_id",
                where = Where.SimpleWhere("price_season_translation.lang = ?", language)
            )
        )
        return this
    }

    /**
     * The left outer join keeps seasons that have no date row and gives them null dates, while a
     * season with two date rows yields two rows. withDateEnd adds the same table and join again.
     */
    fun withDateStart(): PriceSeasonSqlBuilder{
        columns.add("price_season_date.date_start")
        tables.add("price_season_date")
        joins.add(
            LeftOuterJoin(
                "price_season_date",
                "price_season.id",
                "price_season_date.price_season_id"
            )
        )
        return this
    }

    fun withDateEnd(): PriceSeasonSqlBuilder{
        columns.add("price_season_date.date_end")
        tables.add("price_season_date")
        joins.add(
            LeftOuterJoin(
                "price_season_date",
                "price_season.id",
                "price_season_date.price_season_id"
            )
        )
        return this
    }

    /**
     * Inner joins through price_value and price reach price_group. A season with no price values
     * disappears, and a season with three price values yields three rows, one per value's group
     * flag.
     */
    fun withReducedPrices(): PriceSeasonSqlBuilder{
        columns.add("price_group.reduced_prices")
        tables.add("price_value")
        tables.add("price")
        tables.add("price_group")
        joins.add(InnerJoin("price_value", "price_season.id", "price_value.price_season_id"))
        joins.add(InnerJoin("price_group", "price_group.id", "price.price_group_id"))
        joins.add(InnerJoin("price", "price.id", "price_value.price_id"))
        return this
    }

    fun filterByItemId(func: (value: String) -> FilterOption): PriceSeasonSqlBuilder{
        filterCreator.addToFilter("price_season.item_id", func)
        return this
    }

    /**
     * Adds the same three tables and joins as withReducedPrices, so calling both, as after
     * withAll, registers them twice. The filter func applies to price_group.id.
     */
    fun filterByGroupId(func: (value: String) -> FilterOption): PriceSeasonSqlBuilder {
        tables.add("price_value")
        tables.add("price")
        tables.add("price_group")
        joins.add(InnerJoin("price_value", "price_season.id", "price_value.price_season_id"))
        joins.add(InnerJoin("price_group", "price_group.id", "price.price_group_id"))
        joins.add(InnerJoin("price", "price.id", "price_value.price_id"))
        filterCreator.addToFilter("price_group.id", func)
        return this
    }

    fun withAll(): PriceSeasonSqlBuilder{
        withItemId()
        withName()
        withReducedPrices()
        withDateStart()
        withDateEnd()
        return this
    }

    override val tableName: String get() {
        return "price_season"
    }

    override fun idColumn(): String {
        return "price_season.id"
    }
}
