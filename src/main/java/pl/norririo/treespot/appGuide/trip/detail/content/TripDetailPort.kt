/*
 * Callbacks the trip content screen sends to its host for navigation.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import pl.norririo.treespot.guideCommon.item.ItemId

interface TripDetailPort {

    fun startPlaceDetail(itemId: ItemId)

    fun navigateOnTrip()

    fun navigateByGoogle()

}
