/*
 * Declares the route node repository on the shared Repository base, which stores nodes through the
 * given converter and TreespotDatabaseManager, with no behaviour of its own.
 */
package pl.norririo.framework.guide.repository.router

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode

class RouteNodeRepository(converter: Converter<RouteNode>) :
    Repository<RouteNode>(converter, TreespotDatabaseManager) {
}
