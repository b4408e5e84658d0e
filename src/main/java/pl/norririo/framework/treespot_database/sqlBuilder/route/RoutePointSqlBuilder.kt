/*
 * Builds a query over route_point. withAll selects coordinates, elevation, zoom, the id and the
 * owning segment id, and filterBySegmentId limits the rows to the chosen segments.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class RoutePointSqlBuilder: BaseSqlBuilder() {
    override val tableName: String = "route_point"
    override fun idColumn(): String  = "route_point.id"


    fun withAll(): RoutePointSqlBuilder {
        columns.addAll(listOf("route_point.elevation", "route_point.zoom",
                "route_point.latitude", "route_point.longitude",
                "route_point.id", "route_point.route_segment_id"))
        return this
    }
    /**
     * The caller's function gets the qualified column name and returns the condition, which is
     * added to the filter unchanged.
     */
    fun filterBySegmentId(func: (String)->FilterOption): RoutePointSqlBuilder {
        filterCreator.addToFilter(func("route_point.route_segment_id"))
        return this
    }

    override fun withLimitAndOffset(limit: Int, offset: Int): RoutePointSqlBuilder {
        this.limit = limit
        this.offset = offset
        return this
    }
}
