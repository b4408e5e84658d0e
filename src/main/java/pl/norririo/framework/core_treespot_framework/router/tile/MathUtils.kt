/*
 * Builds a copy of a polyline shifted sideways by a fixed distance. createOffsetPoints shifts each
 * segment along its own perpendicular, then joins neighbouring shifted segments at their crossing
 * point, which intersection finds. Finally it flattens the pairs into one point list. The Point
 * objects of the pairs are changed in place during the join.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.util.Pair
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class MathUtils {
    companion object {
        /**
         * Example: points (0,0) and (10,0) with leftOffset 3 give the unit direction (1,0), the
         * shift (0,3) and the pair (0,3)-(10,3); a negative leftOffset shifts to the other side.
         * Fewer than two points give an empty list, and a zero-length segment stays unshifted.
         */
        fun createOffsetPoints(points: List<Point>, leftOffset: Double): List<Point> {
            val offsetPointPairs = mutableListOf<Pair<Point, Point>>()

            for (i in 0 until points.size - 1) {
                val dx = points[i + 1].x - points[i].x
                val dy = points[i + 1].y - points[i].y

                val length = sqrt(dx * dx + dy * dy)

                val normalX = if (length != 0.0) dx / length else 0.0
                val normalY = if (length != 0.0) dy / length else 0.0

                val offsetX1 = -normalY * leftOffset
                val offsetY1 = normalX * leftOffset

                val offsetX2 = points[i + 1].x + offsetX1
                val offsetY2 = points[i + 1].y + offsetY1

                val offsetPoint1 = Point(points[i].x + offsetX1, points[i].y + offsetY1)
                val offsetPoint2 = Point(offsetX2, offsetY2)

                offsetPointPairs.add(Pair(offsetPoint1, offsetPoint2))
            }

            for (i in 0 until offsetPointPairs.size - 1) {
                val pointPair1 = offsetPointPairs[i]
                val pointPair2 = offsetPointPairs[i + 1]

                val intersection = intersection(
                    pointPair1.first, pointPair1.second,
                    pointPair2.first, pointPair2.second
                )

                if (intersection != null) {
                    val distanceSquared =
                        (intersection.x - pointPair1.second.x) * (intersection.x - pointPair1.second.x) +
                                (intersection.y - pointPair1.second.y) * (intersection.y - pointPair1.second.y)

                    // The check uses squared distances, so the crossing must lie within about 6.3
                    // offsets of the first pair's end: with leftOffset 3 the limit is 360, about
                    // 19 pixels. A farther crossing leaves both ends where they are.
                    val maxDistance = leftOffset * leftOffset * 40

                    if (distanceSquared < maxDistance) {
                        pointPair1.second.x = intersection.x
                        pointPair1.second.y = intersection.y

                        pointPair2.first.x = intersection.x
                        pointPair2.first.y = intersection.y
                    }
                }
            }

            val finalPoints = mutableListOf<Point>()

            // Each pair adds its start, unless that start equals the last added point, and then
            // always adds its end.
            for (i in 0 until offsetPointPairs.size) {
                if (finalPoints.isEmpty() || finalPoints[finalPoints.size - 1] != offsetPointPairs[i].first) {
                    finalPoints.add(offsetPointPairs[i].first)
                }
                finalPoints.add(offsetPointPairs[i].second)
            }

            return finalPoints
        }

        private fun intersection(
            xy1: Point,
            xy2: Point,
            xy3: Point,
            xy4: Point
        ): Point? {
            // Each segment is written as a·x + b·y = c, and the two lines are solved with Cramer's
            // rule; a zero determinant means parallel lines and no crossing.
            val a1 = xy2.y - xy1.y
            val b1 = xy1.x - xy2.x
            val c1 = a1 * xy1.x + b1 * xy1.y

            val a2 = xy4.y - xy3.y
            val b2 = xy3.x - xy4.x
            val c2 = a2 * xy3.x + b2 * xy3.y

            val det = a1 * b2 - a2 * b1

            if (det == 0.0) return null

            val x = (b2 * c1 - b1 * c2) / det
            val y = (a1 * c2 - a2 * c1) / det

            val minX1 = min(xy1.x, xy2.x)
            val maxX1 = max(xy1.x, xy2.x)
            val minY1 = min(xy1.y, xy2.y)
            val maxY1 = max(xy1.y, xy2.y)

            val minX2 = min(xy3.x, xy4.x)
            val maxX2 = max(xy3.x, xy4.x)
            val minY2 = min(xy3.y, xy4.y)
            val maxY2 = max(xy3.y, xy4.y)

            // The solved point is kept only if it lies inside both segments' bounding boxes and
            // the segments share no endpoint.
            if (x >= minX1 && x <= maxX1 && y >= minY1 && y <= maxY1 &&
                x >= minX2 && x <= maxX2 && y >= minY2 && y <= maxY2
            ) {
                if (xy1 == xy3 || xy1 == xy4 || xy2 == xy3 || xy2 == xy4) {
                } else {
                    return Point(x, y)
                }
            }

            return null
        }
    }
}
