/*
 * Contract for loading all route segment tags, suspending while they load.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags.tag

import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag

interface RouteSegmentTagStorage {
    suspend fun getTags(): List<RouteSegmentTag>
}
