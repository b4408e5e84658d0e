/*
 * Keeps the trip map's screen state as a running fold over results. Each TripMapViewResult set on
 * resultData is combined with the previous state through its own toViewState, starting from a
 * default TripMapViewState, and the outcome is exposed as stateData. One-shot requests, such as
 * opening the layer dialog, go out separately as LifecycledObject-wrapped events on
 * viewEffectData.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewResult
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewState
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.place.Place

class TripMapViewModel() : BaseCoroutineViewModel() {

    private val resultData = MutableLiveData<TripMapViewResult>()

    private val mutableStateData = MediatorLiveData<TripMapViewState>()
    val stateData: LiveData<TripMapViewState> = mutableStateData

    private var mutableViewEffectData = MutableLiveData<LifecycledObject<TripMapViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<TripMapViewEffect>> = mutableViewEffectData

    init {
        // Wires the fold once at construction, so each later result yields a new state from the
        // last one.
        mutableStateData.scanMap(TripMapViewState(), resultData, ::mapResultToViewState)
    }

    private fun mapResultToViewState(
        lastState: TripMapViewState,
        result: TripMapViewResult
    ): TripMapViewState {
        return result.toViewState(lastState)
    }


    /**
     * Uses setValue, which LiveData allows only on the main thread. Only places and trace are put
     * into the result.
     */
    fun onMapContentLoaded(places: List<Place>, trace: List<MapSegment>, defaultPadding: Int) {
        resultData.value = TripMapViewResult.MapContentLoaded(trace, places)
    }

    /**
     * Sent as an event rather than state, so the dialog request does not persist in the rendered
     * view state.
     */
    fun openLayerDialog() {
        mutableViewEffectData.postEvent(TripMapViewEffect.OpenLayerDialog)
    }
}
