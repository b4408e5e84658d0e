/*
 * Holds route segments indexed by id in a mutable map, with empty node and style defaults that
 * subclasses override, and can compute each segment's bounding box from its points at
 * construction.
 */
package pl.norririo.treespot.coretreespotbridge.router

import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

open class Router(
    val allSegments: List<RouteSegment>,
    calculateBounds : Boolean = true
) {
    open val nodes = emptyList<RouteNode>()
    open val styleMap = SegmentStylesMap(emptyMap())
    /**
     * With duplicate ids, the later segment wins.
     */
    val segmentMap = HashMap(allSegments.associateBy { it.id })

    init {
        if(calculateBounds) {
            allSegments.forEach { segment ->
                val builder = LatLngBounds.builder()
                segment.internalPoints.forEach { point ->
                    builder.include(
                        point.latLong
                    )
                }
                builder.build().also {
                    segment.northEast = it.northeast
                    segment.southWest = it.southwest
                }
            }
        }

    }

}
