package pl.norririo.treespot.appGuide.place.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * Implemented by the host of the recommended places strip to carry out its navigation.
 */
interface RecommendedPlaceListPort {

    fun navigateToPlaceDetail(placeId: ItemId)

    fun openPlaces()
}
