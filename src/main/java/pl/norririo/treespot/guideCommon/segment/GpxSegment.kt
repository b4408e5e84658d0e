/*
 * A MapSegment built from a list of GPX track points, carrying the id of the trip it belongs to.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

data class GpxSegment(
    override val id: Int,
    override val zoom: Int,
    val tripId: Long,
    val segmentPoints: List<MapPoint>
) : MapSegment {
    override val points: List<MapPoint>
        get() = segmentPoints

    /**
     * first() and last() throw NoSuchElementException when segmentPoints is empty.
     */
    override val firstPoint: MapPoint
        get() = points.first()

    override val lastPoint: MapPoint
        get() = points.last()

    /**
     * A GPX segment reports true here for any region.
     */
    override fun intersectsCoordinateRegion(): Boolean {
        return true
    }
}
