/*
 * Assembles the modifier options offered for a category type: the common provider always
 * contributes its entries, and a trip or event type adds entries from its own provider. The three
 * providers are created once per repository, with the trip provider given the same tripRepository
 * and the common one the category repository.
 */
package pl.norririo.treespot.navFrameworkRepository.modifier

import com.github.alvezo.coroutineLocation.state.LocationState

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.navFrameworkRepository.modifier.providers.CommonModifierRepresentationProvider
import pl.norririo.treespot.navFrameworkRepository.modifier.providers.EventModifierRepresentationProvider
import pl.norririo.treespot.navFrameworkRepository.modifier.providers.TripModifierRepresentationProvider

class TreespotModifierRepresentationRepository(
    categoryRepository: CategoryRepository,
    val tripRepository: TripRepository
) : ModifierRepresentationRepository {

    private val eventModifierProvider = EventModifierRepresentationProvider()
    private val tripModifierProvider = TripModifierRepresentationProvider(tripRepository)
    private val commonModifierProvider = CommonModifierRepresentationProvider(categoryRepository)

    override suspend fun get(
        categoryType: CategoryType,
        locationState: LocationState,
        currentModifiers: List<ItemModifier>
    ): List<ModifierViewRepresentation> {

        // Any category type other than TRIP and EVENT gets no type-specific entries, only the
        // common ones.
        val list = when (categoryType) {
            CategoryType.TRIP -> tripModifierProvider.get(currentModifiers)
            CategoryType.EVENT -> eventModifierProvider.get(currentModifiers)
            else -> emptyList()
        }
        // Common entries come first and type-specific ones follow, so for EVENT with a successful
        // location state the result is name sort, popularity sort, category (if offered), distance
        // sort, then date sort.
        return commonModifierProvider.get(categoryType, currentModifiers,locationState) +
                list

    }

}
