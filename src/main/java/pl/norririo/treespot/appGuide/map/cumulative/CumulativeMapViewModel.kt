/*
 * Holds the view state for a map that shows places, events and styled segments together, and moves
 * the camera as that data arrives. The loaders and the segment repository pass their lists to
 * callbacks here. Each callback first lets a registered animator pick a camera position, which is
 * posted as an effect, and then pushes a result into mutableResultData. scanMap combines each
 * result with the previous view state through mapToState. Map clicks work out which trips lie
 * under the tap and push either a clicked-trips result or a none-clicked result.
 */
package pl.norririo.treespot.appGuide.map.cumulative

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.map.cumulative.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.appGuide.map.cumulative.viewData.CumulativeMapViewResult
import pl.norririo.treespot.appGuide.map.cumulative.viewData.CumulativeMapViewState
import pl.norririo.treespot.appGuide.place.loader.DefaultEventLoader
import pl.norririo.treespot.appGuide.place.loader.DefaultPlaceLoader
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimator
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.ClickedSegments
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class CumulativeMapViewModel(
    private val placeRepository: PlaceRepository,
    private val eventRepository: EventRepository,
    private val styledSegmentsRepository: StyledSegmentsRepository,
    private val tripRepository: TripRepository
) : BaseCoroutineViewModel() {

    /**
     * Null until registerAnimator is called. While it is null, loaded data still updates the
     * state, but no camera move is ever posted.
     */
    private var animator: CumulativeMapAnimator? = null

    /**
     * Its value comes only from the scanMap set up in init, never from direct writes.
     */
    private var mutableViewStateData = MediatorLiveData<CumulativeMapViewState>()
    val viewStateData: LiveData<CumulativeMapViewState> = mutableViewStateData

    /**
     * Camera moves go through this separate stream instead of the view state, wrapped by
     * postEvent.
     */
    private val mutableViewEffectData = MutableLiveData<LifecycledObject<CumulativeMapViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<CumulativeMapViewEffect>> = mutableViewEffectData

    private var mutableResultData = MutableLiveData<CumulativeMapViewResult>()

    /**
     * The loaders report fetched lists back through onEventsLoaded and onPlacesLoaded, which run
     * the animator and the state update.
     */
    val eventLoader = DefaultEventLoader(eventRepository, this::onEventsLoaded)
    val placeLoader = DefaultPlaceLoader(placeRepository, this::onPlacesLoaded)

    init {
        // Starts from a default CumulativeMapViewState. Each later result is turned into a new
        // state by mapToState from the last state, so a result can build on what earlier results
        // produced.
        mutableViewStateData.scanMap(
            CumulativeMapViewState(),
            mutableResultData,
            this::mapToState
        )
    }

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private fun mapToState(lastState: CumulativeMapViewState, result: CumulativeMapViewResult): CumulativeMapViewState {
        return result.toViewState(lastState)
    }

    /**
     * The animator sees the positions before the result is emitted, so the camera-move effect is
     * posted before the events reach the view state.
     */
    internal suspend fun onEventsLoaded(result: List<Event>) {
        onPoisLoaded(result)
        mutableResultData.changeValue(CumulativeMapViewResult.EventsLoaded(result))
    }

    internal suspend fun onPlacesLoaded(result: List<Place>) {
        onPoisLoaded(result)
        mutableResultData.changeValue(CumulativeMapViewResult.PlacesLoaded(result))
    }

    /**
     * The same list goes to the animator first, then is wrapped in SegmentsLoaded and emitted as a
     * result.
     */
    internal suspend fun loadAllStyledSegments(modifiers: List<ItemModifier>) {
        styledSegmentsRepository.get(modifiers)
            .also(this::onSegmentsLoaded)
            .let { CumulativeMapViewResult.SegmentsLoaded(it) }
            .also { mutableResultData.changeValue(it) }
    }

    private fun onSegmentsLoaded(segments: List<StylableSegment>) {
        animator?.onSegmentsLoaded(segments)?.let { cameraPosition ->
            mutableViewEffectData.postEvent(CumulativeMapViewEffect.MoveToPosition(cameraPosition))
        }
    }

    /**
     * Only the item positions are handed to the animator. A null return, or a missing animator,
     * means no camera move is posted.
     */
    private fun onPoisLoaded(result: List<BasePositionableItem>) {
        animator?.onPoisLoaded(result.map { it.position })?.let { cameraPosition ->
            mutableViewEffectData.postEvent(CumulativeMapViewEffect.MoveToPosition(cameraPosition))
        }
    }

    fun loadPois(modifiers: List<ItemModifier>) {
        // Guarded by executeOnce under its own key. Pois, events and segments each use a different
        // key, so one load does not gate the others.
        blockScope.executeOnce("loadPois") {
            launch { placeLoader.loadPlaces(modifiers) }
        }
    }

    fun loadEvents(modifiers: List<ItemModifier>) {
        blockScope.executeOnce("loadEvents") {
            launch { eventLoader.loadEvents(modifiers) }
        }
    }

    /**
     * With no argument, the repository is queried with an empty modifier list.
     */
    fun loadSegments(modifiers: List<ItemModifier> = emptyList()) {
        blockScope.executeOnce("loadSegments") {
            launch { loadAllStyledSegments(modifiers) }
        }
    }

    fun registerAnimator(animator: CumulativeMapAnimator) {
        this.animator = animator
    }

    fun onMapClicked(position: LatLngAlt, zoom: Float, router: Router) {
        launch {
            // The router type is read from global settings on every click rather than cached.
            val routerType = TreespotApplication.settings.databaseSettings.routerSettings.routerType
            val clickedTrips = ClickedSegments(
                position,
                zoom,
                router.allSegments,
                routerType
            ).getClickedTrips(tripRepository)
            // noneClicked selects between the two results, and both pass through the same state
            // mapping.
            mutableResultData.changeValue(if (clickedTrips.noneClicked) CumulativeMapViewResult.NoneTripClicked else CumulativeMapViewResult.OnTripsClicked(clickedTrips))
        }
    }
}
