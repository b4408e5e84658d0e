/*
 * Pairs a SegmentStyle with the integer id it applies to.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

class IdSegmentStyle(
    val segmentStyle: SegmentStyle,
    val id: Int
)
