/*
 * Suspending lookups for segment tags and their values.
 */
package pl.norririo.treespot.guideCommon.segment.tag

interface RouteSegmentTagRepository {
	suspend fun getTags(): List<RouteSegmentTag>
	suspend fun getTagValues(): List<RouteSegmentTagValue>
	suspend fun getTagValuesForTag(tagId: Int): List<RouteSegmentTagValue>
	/**
	 * Returns at most one tag value per Int key for the given tagId.
	 */
	suspend fun getTagsForSegments(tagId: Int): Map<Int, RouteSegmentTagValue>
}
