/*
 * Builds the view representations for modifiers shared by all category types: name sort,
 * popularity sort, a category picker and a distance-from-user sort. Each option is marked applied
 * by checking the current modifiers, and options that cannot be offered come back as null and are
 * dropped.
 */
package pl.norririo.treespot.navFrameworkRepository.modifier.providers

import androidx.annotation.CheckResult

import com.github.alvezo.coroutineLocation.state.LocationState

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.navFrameworkRepository.R

class CommonModifierRepresentationProvider(
    private val categoryRepository: CategoryRepository
) {

    @CheckResult
    suspend fun get(
        categoryType: CategoryType,
        currentModifiers: List<ItemModifier>,
        locationState: LocationState?
    ): List<ModifierViewRepresentation> {

        // The builders run in sequence; only the category step suspends, because it loads the
        // hierarchy from the repository on every call.
        val nameSort = createNameSortRepresentation(currentModifiers)
        val weightSort = createWeightSortRepresentation(currentModifiers)
        val category = createCategoryRepresentation(currentModifiers, categoryType)
        val location = createLocationRepresentation(currentModifiers, locationState)

        // listOfNotNull drops a missing category or location entry, so the result holds two to
        // four items in this fixed order.
        return listOfNotNull(
            nameSort,
            weightSort,
            category,
            location
        )
    }

    @CheckResult
    private fun createWeightSortRepresentation(
        modifiers: List<ItemModifier>,
    ): ModifierViewRepresentation {
        // contains compares by equality, so only a modifier equal to Weight(false) marks
        // popularity sorting as applied.
        val value = ItemModifier.Sort.Weight(false)

        val isEnabled = modifiers.contains(value)
        return ModifierViewRepresentation.Simple(
            isEnabled,
            value,
            R.string.sort_by_popularity,
        )
    }

    @CheckResult
    private fun createLocationRepresentation(
        modifiers: List<ItemModifier>,
        locationState: LocationState?
    ): ModifierViewRepresentation? {

        // Distance sorting is offered only with a known location; any other state, including null,
        // hides it.
        if (locationState !is LocationState.Success) return null

        val value = ItemModifier.Sort.UserLocation(
            latLngAlt = locationState.location.toLatLngAlt()
        )
        // Unlike the other sorts, any UserLocation modifier counts as applied whatever coordinates
        // it holds, while the offered value carries the current position.
        val isEnabled = modifiers.filterIsInstance<ItemModifier.Sort.UserLocation>().isNotEmpty()

        return ModifierViewRepresentation.Simple(
            isEnabled,
            value,
            R.string.sort_by_distance_from_current_location,
        )
    }

    @CheckResult
    private fun createNameSortRepresentation(
        modifiers: List<ItemModifier>,
    ): ModifierViewRepresentation {
        // Likewise, only a modifier equal to Name(true) marks name sorting as applied.
        val name = ItemModifier.Sort.Name(true)

        val isEnabled = modifiers.contains(name)
        return ModifierViewRepresentation.Simple(
            isEnabled,
            name,
            R.string.sort_by_name,
        )

    }

    @CheckResult
    private suspend fun createCategoryRepresentation(
        modifiers: List<ItemModifier>,
        categoryType: CategoryType
    ): ModifierViewRepresentation? {
        val categoryHierarchy = categoryRepository.getCategories(categoryType)
        val selectedCategories = getCategoriesFromModifiers(modifiers, categoryHierarchy)

        // A single parent with at most one child leaves nothing to choose from
        return if (categoryHierarchy is CategoryHierarchy.Single && categoryHierarchy.parent.children.size <= 1) {
            null
        } else {
            ModifierViewRepresentation.Category(
                categoryHierarchy = categoryHierarchy,
                selectedCategories = selectedCategories,
            )
        }
    }

    @CheckResult
    private fun getCategoriesFromModifiers(
        modifiers: List<ItemModifier>,
        categoryHierarchy: CategoryHierarchy
    ): List<Category.Child> {
        // Only the first Category modifier is considered; any later ones are ignored.
        val categoryModifier = modifiers.filterIsInstance<ItemModifier.Category>().firstOrNull()

        // Without explicit categories, match child categories by the given ids
        return (categoryModifier?.categories ?: emptyList()).ifEmpty {
            // Ids come from the first CategoryIds modifier only, and with neither modifier present
            // the selection is empty. Example: ids [3, 7] with child categories 3 and 5 select
            // only child 3, kept in the hierarchy's order.
            val ids =
                modifiers
                    .filterIsInstance<ItemModifier.CategoryIds>()
                    .firstOrNull()?.ids
                    ?: emptyList()

            categoryHierarchy.childCategories.filter {
                ids.contains(it.id)
            }
        }
    }

}
