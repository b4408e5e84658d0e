/*
 * Turns a finished place load into screen state: PlacesLoaded puts its places into the previous
 * state, marking success and clearing the loading and error flags.
 */
package pl.norririo.treespot.appGuide.place.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place

sealed class PlaceListViewResult : ViewResult<PlaceListViewState> {

    class PlacesLoaded(val places: List<Place>) : PlaceListViewResult() {
        override fun toViewState(lastState: PlaceListViewState): PlaceListViewState {
            return lastState.copy(
                showSuccess = true,
                showLoading = false,
                showError = false,
                places = places
            )
        }
    }
}
