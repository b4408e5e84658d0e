/*
 * Supplies the event-only modifier representations, which amount to a single sort by start date
 * whose applied flag reflects the current modifiers.
 */
package pl.norririo.treespot.navFrameworkRepository.modifier.providers

import androidx.annotation.CheckResult

import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.navFrameworkRepository.R

class EventModifierRepresentationProvider {

    @CheckResult
    fun get(modifiers: List<ItemModifier>): List<ModifierViewRepresentation> {
        return listOf(
            createStartDateRepresentation(modifiers)
        )
    }

    @CheckResult
    private fun createStartDateRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        // contains compares by equality, so only a modifier equal to StartDate(true) marks date
        // sorting as applied.
        val value = ItemModifier.Sort.StartDate(true)

        val isEnabled = modifiers.contains(value)
        return ModifierViewRepresentation.Simple(
            isApplied = isEnabled,
            itemModifier = value,
            nameResource = R.string.sort_by_date
        )
    }
}
