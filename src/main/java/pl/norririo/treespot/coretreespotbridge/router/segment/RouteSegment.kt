/*
 * Holds a route segment between a start node and an end node, with its polyline, its bounding box
 * and a weight used as its cost. internalPoints keeps the full geometry, while currentPoints is
 * what the map and the click finder read. splitInPoint cuts the polyline near a location into two
 * new segments joined by a new middle node and stores that node. After the split, weightFromNode
 * and oppositeTo answer through the middle node instead of the start and end nodes.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core.annotation.SameAsiOS
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

data class RouteSegment(
    var endNode: RouteNode? = null,
    var middleNode: RouteNode? = null,
    var startNode: RouteNode? = null,
    override val id: Int,
    var northEast: LatLng? = null,
    var southWest: LatLng? = null,
    var color: Int = 0,
    var distance: Double = 0.0,
    override var zoom: Int = 0
) : Entity(id), MapSegment {

    /**
     * Copied from distance once, at construction; later changes to distance do not update it.
     */
    var weight: Double = distance
    var startNodeId: Int = 0
    var endNodeId: Int = 0

    internal var internalPoints: MutableList<RoutePoint> = mutableListOf()
    override val points: List<MapPoint>
        get() = currentPoints

    /**
     * internalPoints gets its own mutable copy, while currentPoints keeps the given list.
     */
    fun setPoints(list: List<RoutePoint>) {
        internalPoints = list.toMutableList()
        currentPoints = list
    }

    val rawPoints get() = internalPoints

    var currentPoints: List<RoutePoint> = mutableListOf()
    var hidden: Boolean = false

    /**
     * Both throw NoSuchElementException when no points have been set.
     */
    override val firstPoint: RoutePoint get() = internalPoints.first()
    override val lastPoint: RoutePoint get() = internalPoints.last()

    /**
     * True when the northEast corner is neither south nor west of southWest; missing corners count
     * as 0.0.
     */
    override fun intersectsCoordinateRegion(): Boolean {
        if ((northEast?.longitude ?: 0.0) < (southWest?.longitude ?: 0.0)) return false
        if ((northEast?.latitude ?: 0.0) < (southWest?.latitude ?: 0.0)) return false
        if ((southWest?.longitude ?: 0.0) > (northEast?.longitude ?: 0.0)) return false
        if ((southWest?.latitude ?: 0.0) > (northEast?.latitude ?: 0.0)) return false
        return true
    }


    /**
     * Returns 0.0 when closestPointTo gives null.
     */
    fun distanceToPoint(point: LatLngAlt): Double {
        return closestPoint(point)?.distanceToPoint(point) ?: 0.0
    }

    private fun closestPoint(point: LatLngAlt): LatLngAlt? = point.closestPointTo(internalPoints)?.point

    /**
     * Needs at least two points, so that the index k is at least 1 and the split point comes from
     * the pair at k-1 and k. Points before k go to the first new segment and the rest go to the
     * second; the split point closes the first and opens the second. The weight is shared by
     * length: with points A, B, C and k = 2, AB 3, B to split 1 and split to C 1 give multipliers
     * 0.8 and 0.2, so a weight of 10 becomes 8 and 2.
     */
    fun splitInPoint(point: LatLngAlt): RouteNode {
        val routePointAfterSplitPoint = closestSubSegmentIndexToPoint(point)
        val nearestPoint = internalPoints[routePointAfterSplitPoint]
        val splitPoint = point.closestPointBetween(nearestPoint, internalPoints[routePointAfterSplitPoint - 1])

        middleNode = RouteNode(splitPoint, id = -1)
        val segment1 = RouteSegment(id = -1)
        val segment2 = RouteSegment(id = -2)
        segment1.startNode = startNode
        segment1.endNode = middleNode

        segment2.startNode = middleNode
        segment2.endNode = endNode

        var previousPoint: LatLngAlt? = null

        val splitRoutePoint: RoutePoint = RoutePoint(
            latitude = splitPoint.latitude,
            longitude = splitPoint.longitude,
            id = -1
        )
        segment2.internalPoints.add(splitRoutePoint)
        var oldSegmentDistance = 0.0
        var newSegmentDistance = 0.0

        // The step from k-1 to k is counted in neither total; after the loop, its two parts up to
        // the split point are added instead.
        internalPoints.forEachIndexed { pointIndex, originalPoint ->
            val distance = previousPoint?.distanceToPoint(originalPoint) ?: -1.0
            println("Point $originalPoint lastPoint $lastPoint distance $distance")
            if (pointIndex < routePointAfterSplitPoint) {
                segment1.internalPoints.add(originalPoint)
                if (previousPoint != null) oldSegmentDistance += distance
            }
            if (pointIndex >= routePointAfterSplitPoint) {
                segment2.internalPoints.add(originalPoint)
                if (pointIndex > routePointAfterSplitPoint) {
                    if (previousPoint != null) newSegmentDistance += distance
                }

            }
            previousPoint = originalPoint
        }

        segment1.internalPoints.add(splitRoutePoint)
        oldSegmentDistance += splitPoint.distanceToPoint(internalPoints[routePointAfterSplitPoint - 1])
        newSegmentDistance += splitPoint.distanceToPoint(internalPoints[routePointAfterSplitPoint])

        val distanceSum = oldSegmentDistance + newSegmentDistance
        // A total length of zero gives both halves a weight of 0.
        val multiplier1 = if (distanceSum != 0.0) oldSegmentDistance / distanceSum else 0.0
        val multiplier2 = if (distanceSum != 0.0) newSegmentDistance / distanceSum else 0.0

        segment1.weight = weight * multiplier1
        segment2.weight = weight * multiplier2

        println("Multiplier1 $multiplier1")
        println("Multiplier2 $multiplier2")

        segment1.currentPoints = segment1.internalPoints
        segment2.currentPoints = segment2.internalPoints

        // Both halves hang off the new middle node, which this segment keeps in middleNode.
        middleNode?.segments?.add(segment1)
        middleNode?.segments?.add(segment2)

        return middleNode!!
    }

    /**
     * Returns the index of the later point of the nearest consecutive pair. Ties keep the first
     * pair, and fewer than two points return 0; a value of -1 means no distance has been seen yet.
     */
    fun closestSubSegmentIndexToPoint(point: LatLngAlt): Int {
        var shortestDistance: Double = -1.0
        var previousPoint: LatLngAlt? = null
        var closestPointIndex = 0
        internalPoints.forEachIndexed { index, currentPoint ->
            if (previousPoint != null) {
                val distance = point.distanceToPointBetween(currentPoint, previousPoint!!)
                if (distance < shortestDistance || shortestDistance < 0) {
                    shortestDistance = distance
                    closestPointIndex = index
                }
            }
            previousPoint = currentPoint
        }
        return closestPointIndex
    }

    @SameAsiOS
    fun weightFromNode(node: RouteNode): Double {
        if (middleNode == null) return weight
        return middleNode!!.segmentToNode(node)!!.weight
    }

    @SameAsiOS
    fun oppositeTo(nodeId: Int): RouteNode? {
        middleNode?.let { node -> return if (node.id != nodeId) middleNode else null }
        if (startNode?.id == nodeId) return endNode
        if (endNode?.id == nodeId) return startNode
        return null
    }

    /**
     * Equality and hashCode use id alone (Entity's hash), so a segment changed after it was put
     * in a set or map is still found there.
     */
    override fun equals(other: Any?): Boolean =
        other is RouteSegment && id == other.id

    override fun hashCode(): Int = super.hashCode()

    companion object {
        // Compares stored vertices only, not points along the lines between them; with no points
        // at all, the result is (0.0, 0.0).
        fun findNearestPoint(point: LatLngAlt, segments: List<RouteSegment>): LatLngAlt {
            var nearestPoint: LatLngAlt = BaseLatLngAlt(0.0, 0.0)
            var distanceToSegment = Double.MAX_VALUE
            segments.forEach { segment ->
                segment.internalPoints.forEach {
                    val routePoint = it
                    val distanceToSegment2 = point.distanceToPoint(routePoint)
                    if (distanceToSegment2 < distanceToSegment) {

                        distanceToSegment = distanceToSegment2
                        nearestPoint = routePoint
                    }
                }
            }
            return nearestPoint
        }
    }
}
