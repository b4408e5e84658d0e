/*
 * Builds SQL queries on route_node, with the id qualified by the table name.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder

/**
 * Queries route_node rows.
 */
class RouteNodeSqlBuilder : BaseSqlBuilder() {
    override val tableName: String
        get() = "route_node"

    override fun idColumn(): String = "route_node.id"

    /**
     * Adds each node's elevation and coordinates, and returns this builder for chaining.
     */
    fun withAll(): RouteNodeSqlBuilder {
        columns.addAll(listOf("route_node.elevation", "route_node.latitude", "route_node.longitude"))
        return this
    }
}
