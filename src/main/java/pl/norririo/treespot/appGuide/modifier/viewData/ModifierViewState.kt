/*
 * Holds the modifier representations the screen shows, which stay empty until a Loaded result
 * arrives.
 */
package pl.norririo.treespot.appGuide.modifier.viewData

import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

data class ModifierViewState(
    val modifiers: List<ModifierViewRepresentation> = emptyList()
)
