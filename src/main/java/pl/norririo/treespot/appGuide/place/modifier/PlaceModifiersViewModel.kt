/*
 * Holds the place filter state. Loading and clearing both push a ModifierViewResult into
 * mutableResultData. Each result is then combined with the previous ModifierViewState through
 * toViewState to produce what viewStateData exposes to the fragment.
 */
package pl.norririo.treespot.appGuide.place.modifier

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

class PlaceModifiersViewModel(modifierRepository: ModifierRepresentationRepository) :
    ModifiersViewModel(modifierRepository) {

    override val categoryType: CategoryType
        get() = CategoryType.PLACE
    private var mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData
    private var mutableResultData = MutableLiveData<ModifierViewResult>()

    init {
        // scanMap is given an empty ModifierViewState as its starting value, the result source and
        // mapToViewState, which takes the last state and a result.
        mutableViewStateData.scanMap(ModifierViewState(), mutableResultData, ::mapToViewState)
    }

    private fun mapToViewState(
        lastState: ModifierViewState,
        result: ModifierViewResult
    ): ModifierViewState {
        return result.toViewState(lastState)
    }

    override fun onModifiersLoaded(
        representations: List<ModifierViewRepresentation>,
        modifiers: List<ItemModifier>
    ) {
        // postValue lets this be called off the main thread. The modifiers argument is ignored,
        // and only the representations go into the result.
        mutableResultData.postValue(ModifierViewResult.Loaded(representations))
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Assigning value directly requires the main thread, which holds for the menu click that
        // calls this.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }
}
