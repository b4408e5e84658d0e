package pl.norririo.treespot.appGuide.trip.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * Implemented by the host of the recommended trips strip to carry out its navigation.
 */
interface RecommendedTripListPort {

    fun navigateToTripDetail(tripId: ItemId)

    fun openTrips()
}
