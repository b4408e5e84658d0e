/*
 * Holds the trip filter screen's state as a running fold. Each ModifierViewResult placed in
 * mutableResultData is combined with the previous ModifierViewState via toViewState. The fold
 * starts from an empty ModifierViewState and publishes through viewStateData. Loaded results come
 * from onModifiersLoaded, and reset results come from clearModifiers.
 */
package pl.norririo.treespot.appGuide.trip.modifier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewResult
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class TripModifiersViewModel (
    modifierRepository: ModifierRepresentationRepository
): ModifiersViewModel(
    modifierRepository
) {

    private var mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData
    private var mutableResultData = MutableLiveData<ModifierViewResult>()

    init {
        // scanMap is given the starting state, the result source and the reducer, and it feeds the
        // mediator that backs viewStateData.
        mutableViewStateData.scanMap(ModifierViewState(), mutableResultData, ::mapToViewState)
    }

    /**
     * TRIP selects which category type the base view model works with.
     */
    override val categoryType: CategoryType
        get() = CategoryType.TRIP

    private fun mapToViewState(modifiersViewState: ModifierViewState, modifierViewResult: ModifierViewResult): ModifierViewState {
        return modifierViewResult.toViewState(modifiersViewState)
    }

    override fun onModifiersLoaded(
        representations: List<ModifierViewRepresentation>,
        modifiers: List<ItemModifier>
    ) {
        // postValue lets this run off the main thread; the result is delivered to observers later
        // on the main thread. The modifiers argument is not used here.
        mutableResultData.postValue(ModifierViewResult.Loaded(representations))
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Setting value directly needs the main thread, which holds for the clear button's click
        // handler that calls this.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }
}
