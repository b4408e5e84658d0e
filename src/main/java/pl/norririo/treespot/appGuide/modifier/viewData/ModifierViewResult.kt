/*
 * Reduces the modifier screen's state. Loaded replaces the whole list. ResetToDefault keeps the
 * list and asks each entry for its version based on the given default modifiers.
 */
package pl.norririo.treespot.appGuide.modifier.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

sealed class ModifierViewResult : ViewResult<ModifierViewState> {

    class Loaded(val modifiers: List<ModifierViewRepresentation>) : ModifierViewResult() {

        override fun toViewState(lastState: ModifierViewState): ModifierViewState {
            return lastState.copy(
                modifiers = modifiers
            )
        }
    }

    class ResetToDefault(val defaultModifiers: List<ItemModifier>) : ModifierViewResult() {

        override fun toViewState(lastState: ModifierViewState): ModifierViewState {
            return lastState.copy(
                modifiers = lastState.modifiers.map { modifier ->
                    modifier.getWithDefaultState(defaultModifiers)
                }
            )
        }
    }
}
