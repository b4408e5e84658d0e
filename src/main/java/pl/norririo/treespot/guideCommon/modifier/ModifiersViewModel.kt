/*
 * Base view model that loads view representations for a modifier list in a coroutine on the IO
 * dispatcher. It asks the repository for them using the subclass's categoryType and the last
 * cached location, then passes both the representations and the original modifiers to the subclass
 * through onModifiersLoaded.
 */
package pl.norririo.treespot.guideCommon.modifier

import com.github.alvezo.coroutineLocation.provider.getLastCachedLocation
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

abstract class ModifiersViewModel(
    private val modifierRepository: ModifierRepresentationRepository
) : BaseCoroutineViewModel() {

    var snapshot: List<ItemModifier> = listOf()
    abstract fun clearModifiers(defaultModifiers: List<ItemModifier>)
    abstract val categoryType: CategoryType
    abstract fun onModifiersLoaded(
        representations: List<ModifierViewRepresentation>,
        modifiers: List<ItemModifier>
    )

    fun loadForModifiers(modifiers: List<ItemModifier>) {
        launch(DispatcherProvider.IO) {
            val representations = modifierRepository
                .get(
                    categoryType = categoryType,
                    locationState = getLastCachedLocation(),
                    currentModifiers = modifiers
                )

            // This call runs inside the IO coroutine rather than on the main thread, so a subclass
            // must switch context itself before it touches UI state.
            onModifiersLoaded(representations, modifiers)
        }
    }
}
