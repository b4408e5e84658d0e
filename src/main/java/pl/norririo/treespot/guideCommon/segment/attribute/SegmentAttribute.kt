/*
 * Records a segment's direction, its order and whether it belongs to the main path or route.
 */
package pl.norririo.treespot.guideCommon.segment.attribute

data class SegmentAttribute(
	val segmentId: Int,
	val isReversed: Boolean,
	val sequence: Int,
	val inMainPathOrRoute: Boolean,
) {

	companion object {
		/**
		 * Gives a forward segment with sequence 0 that counts as part of the main path.
		 */
		fun createEmpty(id: Int): SegmentAttribute {
			return SegmentAttribute(
				segmentId = id,
				isReversed = false,
				sequence = 0,
				inMainPathOrRoute = true
			)
		}
	}
}
