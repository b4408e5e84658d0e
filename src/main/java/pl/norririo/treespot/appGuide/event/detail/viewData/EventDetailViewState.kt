/*
 * Immutable snapshot of the event detail screen; its defaults are an empty state with every flag
 * off, which the view model starts from.
 */
package pl.norririo.treespot.appGuide.event.detail.viewData

import pl.norririo.treespot.guideCommon.event.EventDetail

data class EventDetailViewState(
    val eventDetail: EventDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val showBottomPanel: Boolean = false,
    val showRelatedPlaces: Boolean = false,
    val reloadMultimedia: Boolean = false,
)
