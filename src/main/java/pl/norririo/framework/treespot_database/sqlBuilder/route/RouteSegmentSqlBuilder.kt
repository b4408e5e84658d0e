/*
 * Builds a query over route_segment whose optional steps add columns, joins, filters and sort
 * order. withReversed, withSequence and filterByTripId each add an inner join to
 * trip_has_route_segment. Segments with no trip link drop out, and a segment linked to several
 * trips gives one row per link. Both filters sort ascending by trip_has_route_segment.sequence, so
 * segments come back in their stored sequence order.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin

class RouteSegmentSqlBuilder: BaseSqlBuilder() {

    /**
     * Narrows the return type so chained calls keep this builder's own methods.
     */
    override fun addFilterOption(filterOption: FilterOption): RouteSegmentSqlBuilder {
        super.addFilterOption(filterOption)
        return this
    }
    override val tableName: String = "route_segment"
    override fun idColumn(): String  = "route_segment.id"

    fun withAll(): RouteSegmentSqlBuilder {
        columns.addAll(listOf("route_segment.node_start_id", "route_segment.node_end_id",
                "route_segment.min_latitude", "route_segment.min_longitude",
                "route_segment.max_latitude", "route_segment.max_longitude",
                "route_segment.distance", "route_segment.zoom",
                "route_segment.color"))
        return this
    }

    fun withReversed(): RouteSegmentSqlBuilder {
        joins.add(InnerJoin("trip_has_route_segment", "route_segment.id", "trip_has_route_segment.route_segment_id"))
        columns.add("trip_has_route_segment.reverse")
        return this
    }

    fun withSequence(): RouteSegmentSqlBuilder {
        joins.add(InnerJoin("trip_has_route_segment", "route_segment.id", "trip_has_route_segment.route_segment_id"))
        columns.add("trip_has_route_segment.sequence")
        return this
    }

    fun filterByTripId(func: (String)->FilterOption): RouteSegmentSqlBuilder {
        joins.add(InnerJoin("trip_has_route_segment", "route_segment.id", "trip_has_route_segment.route_segment_id"))
        sortCreator.addToSorter(SortOption.ASC("trip_has_route_segment.sequence"))
        filterCreator.addToFilter("trip_has_route_segment.trip_id", func)
        return this
    }

    /**
     * Goes from segment to trip link to item, matching the trip id against item.id, and then
     * filters on that item's category_id.
     */
    fun filterByCategoryId(func: (String)->FilterOption): RouteSegmentSqlBuilder {
        joins.add(InnerJoin("trip_has_route_segment", "route_segment.id", "trip_has_route_segment.route_segment_id"))
        joins.add(InnerJoin("item", "trip_has_route_segment.trip_id", "item.id"))
        sortCreator.addToSorter(SortOption.ASC("trip_has_route_segment.sequence"))
        filterCreator.addToFilter("item.category_id", func)
        return this
    }
}
