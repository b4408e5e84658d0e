/*
 * Builds a query over trip_has_route_segment, keyed by route_segment_id, that collects per-trip
 * data for route segments. withIntParam joins each trip to its item and that item's integer
 * parameters, and filters on the parameter id. withCategoryCssClass then left-joins the item's
 * category, so it relies on the item join from withIntParam and should be called after it.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin

class DrawIngredientsSqlBuilder: BaseSqlBuilder() {

    /**
     * Narrows the return type so chained calls keep this builder's own methods.
     */
    override fun addFilterOption(filterOption: FilterOption): DrawIngredientsSqlBuilder {
        super.addFilterOption(filterOption)
        return this
    }
    override val tableName: String = "trip_has_route_segment"
    override fun idColumn(): String  = "trip_has_route_segment.route_segment_id"


    fun withIntParam(paramFunc: (String) -> FilterOption): DrawIngredientsSqlBuilder {
        columns.add("value")
        joins.add(InnerJoin("item_has_item_param_int", "item_has_item_param_int.item_id", "trip_has_route_segment.trip_id"))
        joins.add(InnerJoin("item", "item.id", "item_has_item_param_int.item_id"))
        filterCreator.addToFilter("item_has_item_param_int.item_param_id", paramFunc)
        columns.add("trip_has_route_segment.trip_id")
        return this
    }

    fun withCategoryCssClass(): DrawIngredientsSqlBuilder {
        if (DatabaseApplication.settings.cssClassEnabled) {
            columns.add("item_category.css_class")
            joins.add(LeftOuterJoin("item_category", "item.category_id", "item_category.id"))
        }
        return this
    }

}
