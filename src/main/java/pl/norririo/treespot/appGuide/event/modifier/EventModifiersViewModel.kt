/*
 * Holds the event modifier screen's view state. Loading and clearing each push a
 * ModifierViewResult into mutableResultData. scanMap is given an initial empty ModifierViewState,
 * that result source and mapToViewState, which builds the next state from the previous one through
 * result.toViewState.
 */
package pl.norririo.treespot.appGuide.event.modifier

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

class EventModifiersViewModel(modifierRepository: ModifierRepresentationRepository) : ModifiersViewModel(modifierRepository) {

	/**
	 * Reports EVENT as the category type to the base ModifiersViewModel.
	 */
	override val categoryType: CategoryType
		get() = CategoryType.EVENT

	private val mutableViewStateData = MediatorLiveData<ModifierViewState>()
	val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

	private val mutableResultData = MutableLiveData<ModifierViewResult>()

	private fun mapToViewState(
		lastState: ModifierViewState,
		result: ModifierViewResult
	) = result.toViewState(lastState)

	init {
		// This init runs after the property initialisers above it, so mutableResultData already
		// exists here. Moving the block above that declaration would hand scanMap a null source.
		mutableViewStateData.scanMap(ModifierViewState(), mutableResultData, ::mapToViewState)
	}

	override fun onModifiersLoaded(
		representations: List<ModifierViewRepresentation>,
		modifiers: List<ItemModifier>
	) {
		// Only the representations are forwarded; the modifiers argument is not used. postValue
		// delivers the result on the main thread later rather than immediately.
		mutableResultData.postValue(ModifierViewResult.Loaded(representations))
	}

	override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
		// Setting value directly needs the main thread. The fragment calls this from a click
		// handler.
		mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
	}

}
