/*
 * The result of a finished event load, which turns into the next view state by copying the
 * previous state.
 */
package pl.norririo.treespot.appGuide.event.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.event.Event

sealed class EventListViewResult : ViewResult<EventListViewState> {

    class EventsLoaded(val events: List<Event>) : EventListViewResult() {
        override fun toViewState(lastState: EventListViewState): EventListViewState {
            // This clears the loading and error flags and replaces the previous events instead of
            // adding to them.
            return lastState.copy(showSuccess = true, showLoading = false, showError = false, events = events)
        }
    }
}
