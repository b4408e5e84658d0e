/*
 * Pairs a MapSegment with a SegmentAttribute while still acting as a MapSegment. Every geometry
 * member is forwarded to the wrapped segment.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute

/**
 * As a data class, its equality and hashCode cover both segment and attribute. One segment paired
 * with two different attributes therefore gives two unequal values.
 */
data class SegmentWithAttribute(val segment: MapSegment, val attribute: SegmentAttribute) : MapSegment {

    override val firstPoint: MapPoint
        get() = segment.firstPoint

    override val id: Int
        get() = segment.id

    override val lastPoint: MapPoint
        get() = segment.lastPoint

    override val points: List<MapPoint>
        get() = segment.points

    override val zoom: Int
        get() = segment.zoom

    override fun intersectsCoordinateRegion(): Boolean {
        return segment.intersectsCoordinateRegion()
    }
}
