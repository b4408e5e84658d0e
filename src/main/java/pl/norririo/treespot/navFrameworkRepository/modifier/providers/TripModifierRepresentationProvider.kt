/*
 * Builds the on-screen representations of trip sort and filter modifiers from the modifiers
 * currently applied. get returns five entries in a fixed order: the length sort toggle, the
 * duration sort toggle, the distance range, the duration range and the difficulty choice. The two
 * range builders ask the trip repository's data description for their upper bound, and each calls
 * it separately. Any filter missing from the input list is shown at its widest default.
 */
package pl.norririo.treespot.navFrameworkRepository.modifier.providers

import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.navFrameworkRepository.R

class TripModifierRepresentationProvider internal constructor(val tripRepository: TripRepository) {

    /**
     * Suspends because the distance and duration builders query the repository; callers can rely
     * on the list positions staying in this order.
     */
    suspend fun get(modifiers: List<ItemModifier>) = listOf(
        createLengthRepresentation(modifiers),
        createDurationRepresentation(modifiers),
        createDistanceFilterRepresentation(modifiers),
        createDurationFilterRepresentation(modifiers),
        createDifficultyFilterRepresentation(modifiers)
    )


    private fun createDifficultyFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        // Only the first Difficulty modifier is used, and with none the representation shows
        // UNDEFINED.
        val difficulty = modifiers.filterIsInstance<ItemModifier.Difficulty>().firstOrNull()
        return ModifierViewRepresentation.Difficulty(difficulty?.difficulty ?: TripDifficulty.UNDEFINED)
    }

    private suspend fun createDistanceFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val distanceFilter = modifiers.filterIsInstance<ItemModifier.Distance>().firstOrNull()
        val tripDataDescription = tripRepository.getDataDescription()
        // The repository maximum is converted to kilometers, the same unit as the zero default
        // below.
        val maxDistance = tripDataDescription.maxDistance.toKilometer()
        val fromDistance = distanceFilter?.from ?: Kilometer(0.0)
        // With no Distance modifier the range spans the whole data set, e.g. a 42 km maximum
        // yields 0 km to 42 km.
        val toDistance = distanceFilter?.to ?: maxDistance

        return ModifierViewRepresentation.TripDistance(maxDistance, fromDistance, toDistance)
    }

    private suspend fun createDurationFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val durationFilter = modifiers.filterIsInstance<ItemModifier.Duration>().firstOrNull()
        val tripDataDescription = tripRepository.getDataDescription()
        val maxDuration = tripDataDescription.maxDuration
        val fromDuration = durationFilter?.from ?: Minute(0L)
        // The same default applies to duration, from 0 minutes to the repository maximum, which is
        // used here without conversion.
        val toDuration = durationFilter?.to ?: maxDuration

        return ModifierViewRepresentation.TripDuration(maxDuration, fromDuration, toDuration)
    }

    private fun createDurationRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val modifier = ItemModifier.Sort.Duration(true)
        // The toggle reads as on when the list holds an element equal to Sort.Duration(true),
        // compared through equals.
        return ModifierViewRepresentation.Simple(modifiers.contains(modifier), modifier, R.string.sort_by_duration)
    }

    private fun createLengthRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val modifier = ItemModifier.Sort.Length(true)
        // The length toggle is matched against Sort.Length(true) in the same way.
        return ModifierViewRepresentation.Simple(modifiers.contains(modifier), modifier, R.string.sort_by_length)
    }


}
