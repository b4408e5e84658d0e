/*
 * Immutable snapshot of the place detail screen; the defaults describe a screen with nothing
 * loaded and every flag off, which the results then replace field by field through copy.
 */
package pl.norririo.treespot.appGuide.place.detail.viewData

import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.questCommon.quest.Quest

data class PlaceDetailViewState(
    val placeDetail: PlaceDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val showBottomPanel: Boolean = false,
    val showRelatedTrips: Boolean = false,
    val reloadMultimedia: Boolean = false,
    val distanceFromUser: Meter? = null,
    val questsNerby: List<Quest> = listOf()
)
