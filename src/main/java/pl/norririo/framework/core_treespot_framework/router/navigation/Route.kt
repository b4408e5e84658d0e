/*
 * Holds the ordered point list of a route, and the secondary constructor first copies map points
 * into new route points. Construction overwrites the first point's type with START and the last
 * point's with FINISH, so a single point ends up as FINISH.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType

/**
 * Klasa reprezentująca trasę
 */
open class Route(
    val points: List<RoutePoint>
) {

    constructor(points: Collection<MapPoint>) : this(
        mutableListOf<RoutePoint>().apply {
            for (point in points) {
                add(
                    RoutePoint(
                        point.latitude,
                        point.longitude,
                        point.elevation,
                        point.zoom,
                        point.id,
                        point.segmentId
                    )
                )
            }
        }
    )

    /**
     * An empty list makes first() throw.
     */
    init {
        points.first().type = RoutePointType.START
        points.last().type = RoutePointType.FINISH
    }

}
