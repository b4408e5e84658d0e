/*
 * Contract for loading route segment tag values, given the tags those values may be linked to.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue

import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue

interface RouteSegmentTagValueStorage {
    suspend fun getTagValues(tags: List<RouteSegmentTag>): List<RouteSegmentTagValue>
}
