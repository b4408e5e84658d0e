/*
 * Declares a source of modifier view representations, chosen by category type, location and the
 * modifiers already applied.
 */
package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import com.github.alvezo.coroutineLocation.state.LocationState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface ModifierRepresentationRepository {
	/**
	 * Suspends, so an implementation may do I/O before returning the list.
	 */
	suspend fun get(
		categoryType: CategoryType,
		locationState: LocationState,
		currentModifiers: List<ItemModifier>
	): List<ModifierViewRepresentation>
}
