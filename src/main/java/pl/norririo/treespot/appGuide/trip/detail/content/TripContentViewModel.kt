/*
 * Keeps the view state of a trip's content screen by folding results into one LiveData. resultData
 * receives ContentLoaded results from onContentLoaded and a LocationLoaded result from the user's
 * last known location. scanMap combines each result with the previous TripContentViewState through
 * mapResultToViewState. The location lookup starts once, from init, when the model is created.
 * Observers read only stateData, never the raw results.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.github.alvezo.coroutineLocation.provider.getLastLocation
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewResult
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewState
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class TripContentViewModel(
    private val suspendPermissions: SuspendPermissions,
) : BaseCoroutineViewModel() {

    /**
     * Private input stream: setting its value hands one result to the scan set up in init.
     */
    private val resultData = MutableLiveData<TripContentViewResult>()
    private val mutableStateData = MediatorLiveData<TripContentViewState>()
    val stateData: LiveData<TripContentViewState> = mutableStateData

    init {
        // Each result is combined with the last state, beginning from an empty
        // TripContentViewState.
        mutableStateData.scanMap(
            initialValue = TripContentViewState(),
            source = resultData,
            function = ::mapResultToViewState
        )
        loadUserLocation()
    }

    private fun loadUserLocation() {
        launch {
            // Any state other than Success posts nothing, so no location result reaches the view
            // state.
            val locationState = suspendPermissions.getLastLocation()
            when (locationState) {
                is LocationState.Success -> {
                    resultData.value = TripContentViewResult.LocationLoaded(locationState.location.toLatLngAlt())
                }
                else -> Unit
            }
        }
    }

    private fun mapResultToViewState(
        lastState: TripContentViewState,
        result: TripContentViewResult
    ): TripContentViewState {
        // The result itself builds the new state from the previous one.
        return result.toViewState(lastState)
    }

    fun onContentLoaded(
        trip: Trip,
        description: HtmlDescription,
        photos:List<Photo>,
        places: List<Place>,
        inFavourites: Boolean
    ) {
        // Posts all trip content as one ContentLoaded result, folded into the current state like
        // the location result.
        resultData.value = TripContentViewResult.ContentLoaded(trip, description, photos, places, inFavourites)
    }
}
