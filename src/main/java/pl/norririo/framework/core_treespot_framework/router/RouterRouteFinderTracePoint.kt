/*
 * Exposes a RoutePoint as a TracePoint, reading its four values once at construction rather than
 * on each access.
 */
package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.library.navigationLibrary.navigation.TracePoint
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

class RouterRouteFinderTracePoint(private val routePoint: RoutePoint) : TracePoint {

    override val zoom: Int = routePoint.zoom
    override val altitude: Double = routePoint.altitude

    override val latitude: Double = routePoint.latitude

    override val longitude: Double = routePoint.longitude
}
