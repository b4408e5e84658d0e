/*
 * Backs the place detail screen: it loads a place together with the quests near it, exposes the
 * outcome as one view state, and sends one-shot navigation effects. Each step of a load is pushed
 * into resultData as a PlaceDetailViewResult. In init, the state LiveData is wired to fold every
 * result into the previous state, starting from a default PlaceDetailViewState. Navigation to the
 * cumulative map goes out separately through effectData. A FavouritesWidgetModel is built from the
 * favourites repository and this view model.
 */
package pl.norririo.treespot.appGuide.place.detail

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
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewResult
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class PlaceDetailViewModel(
    private val placeRepository: PlaceDetailRepository,
    private val favouritesRepository: FavouritesRepository,
    private val questRepository: QuestRepository
) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    /**
     * This is a private input stream of results that only this class writes; observers see only
     * the folded state.
     */
    private val resultData = MutableLiveData<PlaceDetailViewResult>()
    private val mutableStateData = MediatorLiveData<PlaceDetailViewState>()
    val stateData: LiveData<PlaceDetailViewState> = mutableStateData

    private var mutableEffectData = MutableLiveData<LifecycledObject<PlaceDetailViewEffect>>()
    val effectData: LiveData<LifecycledObject<PlaceDetailViewEffect>> = mutableEffectData

    val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    /**
     * This block runs after resultData and mutableStateData are assigned, because Kotlin runs
     * property initializers and init blocks in declaration order. If the block were moved above
     * those fields, it would see them still null.
     */
    init {
        mutableStateData.scanMap(
            initialValue = PlaceDetailViewState(),
            source = resultData,
            function = ::mapResultToViewState
        )
    }

    /**
     * The transition logic lives in each result's toViewState, which receives the last state so it
     * can build the next one.
     */
    private fun mapResultToViewState(lastState: PlaceDetailViewState, result: PlaceDetailViewResult): PlaceDetailViewState {
        return result.toViewState(lastState)
    }

    fun loadPlace(itemId: ItemId) {
        functionBlock.executeOnce("loadPlace") {
            // The result is set synchronously through value, so the loading result reaches the
            // state before the coroutine starts. Because it uses value, this call must run on the
            // main thread.
            resultData.value = PlaceDetailViewResult.LoadingStarted
            launch {
                try {
                    // The place is fetched first because the quest lookup needs its position.
                    // Quests within Meter(300L) of that position are then requested.
                    val place = placeRepository.getPlaceDetail(itemId)
                    val quests = questRepository.getQuestsNearby(place.position, Meter(300L))
                    resultData.changeValue(PlaceDetailViewResult.OnPlaceLoaded(place, quests))
                } catch (e: Throwable) {
                    resultData.changeValue(PlaceDetailViewResult.ErrorOccured(requestFailure = e))
                }
            }
        }
    }

    fun navigateToCumulativeMap(itemId: ItemId) {
        // The load policy restricts the map to the item with this id, and the animate arguments
        // are passed through as given.
        val policy = CumulativeMapPolicy(
            animatePolicy = CumulativeMapAnimatePolicy.ToPlaces(0, 14.0, false),
            CumulativeMapLoadPolicy.Places(ItemModifier.Id(itemId))
        )
        mutableEffectData.postEvent(PlaceDetailViewEffect.OpenCumulativeMap(policy))
    }
}
