/*
 * Models the on-screen state of each filter modifier as a sealed hierarchy with one variant per
 * modifier kind. Each variant implements getWithDefaultState, which returns a copy reset against a
 * list of default modifiers. Simple and Category read that list, while the distance, duration and
 * difficulty variants ignore it and reset to fixed values. Instances are immutable data classes,
 * so a reset yields a new object instead of changing the old one.
 */
package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

sealed class ModifierViewRepresentation {

    abstract fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation

    data class Simple(
        val isApplied: Boolean,
        val itemModifier: ItemModifier,
        val nameResource: Int
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Applied only when the defaults hold an ItemModifier equal to this one, since
            // contains compares with equals.
            return copy(
                isApplied = defaultModifiers.contains(itemModifier)
            )
        }
    }

    data class Category(
        val categoryHierarchy: CategoryHierarchy,
        val selectedCategories: List<pl.norririo.treespot.guideCommon.category.Category.Child>
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Only the first ItemModifier.Category in the defaults counts; any later ones are
            // ignored, and with none the selection becomes empty.
            val categoryModifier = defaultModifiers.filterIsInstance<ItemModifier.Category>().firstOrNull()
            return copy(
                selectedCategories = categoryModifier?.categories ?: emptyList()
            )
        }
    }

    data class TripDistance(
        val longestTripDistance: Kilometer,
        val pickedFrom: Kilometer,
        val pickedTo: Kilometer
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Resets to the full range, from 0 km up to longestTripDistance, whatever the defaults
            // contain.
            return copy(
                pickedFrom = Kilometer(0.0),
                pickedTo = longestTripDistance
            )
        }
    }

    data class TripDuration(
        val longestTripDuration: Minute,
        val pickedFrom: Minute,
        val pickedTo: Minute
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Resets to the full range, from 0 minutes up to longestTripDuration, whatever the
            // defaults contain.
            return copy(
                pickedFrom = Minute(0),
                pickedTo = longestTripDuration
            )
        }
    }

    data class Difficulty(
        val pickedOption: TripDifficulty
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Always resets to UNDEFINED; the defaults list is not consulted.
            return copy(
                pickedOption = TripDifficulty.UNDEFINED
            )
        }
    }

}
