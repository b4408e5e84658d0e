/*
 * Builds navigation for an item by using its raw id as a trip id. It fetches that trip's segments
 * and joins their current points, in segment order, into one RouterNavigation.
 */
package pl.norririo.treespot.navFrameworkRepository.navigation

import pl.norririo.framework.core_treespot_framework.router.RouterNavigation
import pl.norririo.library.navigationLibrary.navigation.Navigation
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.navigation.NavigationRepository
import pl.norririo.treespot.navFrameworkRepository.segment.SegmentIdRepository

class RouterNavigationRepository(
    private val segmetIdRepository: SegmentIdRepository,
) : NavigationRepository {

    override suspend fun get(id: ItemId): Navigation {

        // A single-element list is passed, so only one trip is resolved.
        val segmentIds = segmetIdRepository.getSegmentIdsFromTripIds(listOf(id.rawValue))
        val segments = segmetIdRepository.getFilteredSegments(segmentIds)

        return RouterNavigation(segments.flatMap { it.currentPoints })
    }
}
