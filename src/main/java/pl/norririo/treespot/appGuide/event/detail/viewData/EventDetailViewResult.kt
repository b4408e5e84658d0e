/*
 * Each result derives the next screen state by copying the previous one. Only the loading, success
 * and error flags change in every case, and only a successful load replaces the event detail.
 */
package pl.norririo.treespot.appGuide.event.detail.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.event.EventDetail

sealed class EventDetailViewResult: ViewResult<EventDetailViewState> {

    class OnEventLoaded(val eventDetail: EventDetail): EventDetailViewResult() {

        /**
         * reloadMultimedia is true when the multimedia differs from the previous detail. On a
         * first load the previous detail is null, so any non-null multimedia gives true.
         */
        override fun toViewState(lastState: EventDetailViewState): EventDetailViewState =
            lastState.copy(
                eventDetail = eventDetail,
                showSuccess = true,
                showLoading = false,
                showError = false,
                showBottomPanel = true,
                showRelatedPlaces = eventDetail.relatedPlaces.isNotEmpty(),
                reloadMultimedia = eventDetail.multimedia != lastState.eventDetail?.multimedia,
            )
    }

    object LoadingStarted: EventDetailViewResult() {

        /**
         * The previous eventDetail and panel flags are kept, so already loaded content stays in
         * the state during a reload.
         */
        override fun toViewState(lastState: EventDetailViewState): EventDetailViewState =
            lastState.copy(
                showSuccess = false,
                showError = false,
                showLoading = true,
            )
    }

    class ErrorOccured(val requestFailure: RequestFailure): EventDetailViewResult() {

        /**
         * The previous eventDetail is kept, and requestFailure is not copied into the state.
         */
        override fun toViewState(lastState: EventDetailViewState) =
            lastState.copy(showSuccess = false, showError = true, showLoading = false)
    }
}
