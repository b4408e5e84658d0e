/*
 * Each result builds the next PlaceDetailViewState by copying the previous one, so any field it
 * does not name carries over; the success, error and loading flags are set so that exactly one of
 * them is true.
 */
package pl.norririo.treespot.appGuide.place.detail.viewData

import com.github.alvezo.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.questCommon.quest.Quest

sealed class PlaceDetailViewResult : ViewResult<PlaceDetailViewState> {

    class OnPlaceLoaded(
        private val placeDetail: PlaceDetail,
        private val questsNerby: List<Quest>
    ) : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {
            getLastCachedLocation()

            // reloadMultimedia is true only when the multimedia differs from the place held
            // before; for example, on first load the previous placeDetail is null, so a non-null
            // multimedia compares unequal and triggers a reload.
            return lastState.copy(
                placeDetail = placeDetail,
                showSuccess = true,
                showError = false,
                showLoading = false,
                showBottomPanel = true,
                showRelatedTrips = placeDetail.relatedTrips.isNotEmpty(),
                reloadMultimedia = placeDetail.multimedia != lastState.placeDetail?.multimedia,
                questsNerby = questsNerby
            )
        }
    }

    object LoadingStarted : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState =
            lastState.copy(showSuccess = false, showError = false, showLoading = true)
    }

    /**
     * requestFailure is not copied into the state: only the three flags change, and the place
     * loaded earlier stays in the state.
     */
    class ErrorOccured(val requestFailure: Throwable) : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState =
            lastState.copy(showSuccess = false, showError = true, showLoading = false)
    }
}
