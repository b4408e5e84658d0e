/*
 * Drives the event detail screen by sending each step of an event load as an EventDetailViewResult
 * into resultData, which a mediator turns into the EventDetailViewState exposed as stateData.
 * loadEvent first applies LoadingStarted, then fetches the detail from EventRepository in a
 * coroutine and reports either OnEventLoaded or ErrorOccured. Navigation is not kept in state; it
 * goes out as a separate effect stream, effectData.
 */
package pl.norririo.treespot.appGuide.event.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewEffect
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewResult
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewState
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class EventDetailViewModel(
    private val eventRepository: EventRepository
): BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()


    private val resultData by lazy { MutableLiveData<EventDetailViewResult>() }

    private val mutableStateData by lazy {
        MediatorLiveData<EventDetailViewState>().apply {
            // Attaches resultData to this mediator, with a default EventDetailViewState as the
            // starting value and mapResultToViewState as the function that combines each result
            // with the last state.
            scanMap(EventDetailViewState(), resultData, this@EventDetailViewModel::mapResultToViewState)
        }
    }
    /**
     * Reading the lazy property here forces the mediator and its scanMap wiring to be created when
     * the view model is constructed, not on first observation.
     */
    val stateData: LiveData<EventDetailViewState> = mutableStateData

    private val mutableEffectData by lazy { MutableLiveData<LifecycledObject<EventDetailViewEffect>>() }
    val effectData: LiveData<LifecycledObject<EventDetailViewEffect>> = mutableEffectData

    private fun mapResultToViewState(
        lastState: EventDetailViewState,
        result: EventDetailViewResult
    ) = result.toViewState(lastState)

    /**
     * The body runs through functionBlock.executeOnce, keyed by the method's own name.
     */
    fun loadEvent(itemId: ItemId): Unit = functionBlock.executeOnce(::loadEvent.name) {
        // This is set synchronously before the coroutine starts, so the loading state is applied
        // before either outcome.
        resultData.value = EventDetailViewResult.LoadingStarted

        launch {
            try {
                val detail = eventRepository.getEventDetail(itemId)
                resultData.changeValue(EventDetailViewResult.OnEventLoaded(detail))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // The failure is wrapped in RequestFailure for the result, but only the error
                // flags reach the view state.
                resultData.changeValue(EventDetailViewResult.ErrorOccured(RequestFailure(throwable)))
            }
        }
    }

    fun navigateToCumulativeMap(itemId: ItemId) {
        // The load policy narrows the map to events matching this item's id.
        val policy = CumulativeMapPolicy(
            animatePolicy = CumulativeMapAnimatePolicy.ToPlaces(0, 14.0, false),
            CumulativeMapLoadPolicy.Events(ItemModifier.Id(itemId))
        )

        // Opening the map goes through effectData instead of stateData, so it never becomes part
        // of EventDetailViewState.
        mutableEffectData.postEvent(EventDetailViewEffect.OpenCumulativeMap(policy))
    }
}
