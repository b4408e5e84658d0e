/*
 * Finds which visible route segments a map tap landed on and snaps the tap onto the nearest of
 * them. findClickedSegment starts from a tolerance that depends on zoom. It skips segments whose
 * padded bounding box misses the tap, then projects the tap onto each pair of consecutive
 * currentPoints with findClosestPoint. Distances are plain Euclidean in degrees, treating latitude
 * and longitude as a flat plane.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import com.google.android.gms.maps.model.LatLng
import kotlin.math.sqrt

object ClickedSegmentsFinder {
    /**
     * Floor for bounding-box padding; each segment's box is widened by the larger of this and the
     * best distance found so far.
     */
    private var clickedMargin: Double = 0.01

    // Click tolerance shrinks linearly with zoom, never dropping below 0.001.
    private val calculateMinDistance: (Float) -> Double = { zoom: Float ->
        maxOf(
            zoom * -0.010666666666666666 + 0.14666666666666667,
            0.001
        )
    }

    /**
     * With the default interpolator, zoom 10 gives 0.04, zoom 13 gives about 0.008, and from zoom
     * 14 up the 0.001 floor applies.
     */
    private fun recalculateClickedMargin(zoom: Float, interpolator: (Float) -> Double = calculateMinDistance): Double {
        return interpolator(zoom)
    }

    /**
     * Returns the ids at the shortest distance below the zoom tolerance, plus the snapped point;
     * when nothing is within tolerance, the list is empty and the tap comes back unchanged.
     */
    fun findClickedSegment(point: LatLng, segments: List<RouteSegment>, zoom: Float): Pair<List<Int>, LatLng> {
        var newPoint = point
        var closestDistance: Double = recalculateClickedMargin(zoom)
        val segmentsIds = arrayListOf<Int>()
        segments.filter { segment -> !segment.hidden }.forEach { segment ->
            val margin = maxOf(clickedMargin, closestDistance)
            // Missing corners count as 0.0, so a segment without bounds is tested against a box
            // around latitude and longitude zero.
            val leftBoundary = (segment.southWest?.longitude ?: 0.0) - margin
            val rightBoundary = (segment.northEast?.longitude ?: 0.0) + margin
            if (!(point.longitude < leftBoundary || point.longitude > rightBoundary)) {
                val upperBoundary = (segment.northEast?.latitude ?: 0.0) + margin
                val lowerBoundary = (segment.southWest?.latitude ?: 0.0) - margin
                if (!(point.latitude > upperBoundary || point.latitude < lowerBoundary)) {
                    // Best distance within this segment, so only sub-segments that beat earlier
                    // ones of the same segment are compared with the overall best.
                    var minDistance = Double.MAX_VALUE
                    for (i in 1 until segment.currentPoints.size) {
                        val point1 = segment.currentPoints[i - 1]
                        val point2 = segment.currentPoints[i]
                        val p1 = com.google.android.gms.maps.model.LatLng(point1.latitude, point1.longitude)
                        val p2 = com.google.android.gms.maps.model.LatLng(point2.latitude, point2.longitude)
                        val p3 = point
                        val closestPoint = findClosestPoint(p1, p2, p3)

                        val latitudeDelta = closestPoint.latitude - point.latitude
                        val longitudeDelta = closestPoint.longitude - point.longitude
                        val distanceToDot =
                            sqrt(latitudeDelta * latitudeDelta + longitudeDelta * longitudeDelta)

                        if (minDistance > distanceToDot) {
                            // A strictly closer hit replaces all earlier ids and moves the snapped
                            // point, and the lower closestDistance also tightens the tolerance for
                            // later segments.
                            if (distanceToDot < closestDistance) {
                                segmentsIds.clear()
                                segmentsIds.add(segment.id)
                                newPoint = closestPoint
                                closestDistance = distanceToDot
                            }
                            if (distanceToDot == closestDistance) {
                                segmentsIds.add(segment.id)
                            }
                            minDistance = distanceToDot
                        }
                    }
                }
            }
        }

        return segmentsIds to newPoint
    }

    /**
     * Projects p3 onto the line p1–p2 and clamps the fraction t to the end points. For example, p1
     * (0,0), p2 (0,2) and p3 (1,1) give dx 0, dy 2, t 0.5 and the result (0,1). A zero-length pair
     * returns p1, so there is no division by zero.
     */
    private fun findClosestPoint(p1: LatLng, p2: LatLng, p3: LatLng): LatLng {
        val dx = p2.latitude - p1.latitude
        val dy = p2.longitude - p1.longitude
        if (dx == 0.0 && dy == 0.0) {
            return p1
        }
        val t = ((p3.latitude - p1.latitude) * dx + (p3.longitude - p1.longitude) * dy) / (dx * dx + dy * dy)
        val p4: LatLng
        if (t < 0) {
            p4 = p1
        } else if (t > 1) {
            p4 = p2
        } else {
            p4 = LatLng(p1.latitude + t * dx, p1.longitude + t * dy)
        }
        return p4
    }
}
