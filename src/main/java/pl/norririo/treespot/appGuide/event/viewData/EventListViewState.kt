/*
 * The screen state for an event list. A fresh state starts loading with no events.
 */
package pl.norririo.treespot.appGuide.event.viewData

import pl.norririo.treespot.guideCommon.event.Event

data class EventListViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val events: List<Event> = emptyList()
)
