/*
 * Holds trip list and trip modifier view models per view name, each kind in its own
 * LoggingBaseViewModelStore that builds instances from the injected repositories. Delegates read
 * view models through the getters, and callers such as TripStoreCleaner drop them by name.
 */
package pl.norririo.treespot.appGuide.trip.viewModelStore

import pl.norririo.library.mvvm.architecture.viewModelStore.LoggingBaseViewModelStore
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuide.trip.modifier.TripModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class TripViewModelStore(
    val tripRepository: TripRepository,
    val modifierRepresentationRepository: ModifierRepresentationRepository
) {
    /**
     * createNewInstance is how this store builds a list view model, always wired to
     * tripRepository.
     */
    private val listViewModelStore = object : LoggingBaseViewModelStore<TripListViewModel>() {
        override fun createNewInstance(): TripListViewModel = TripListViewModel(tripRepository)
    }

    private val modifiersViewModelStore = object : LoggingBaseViewModelStore<TripModifiersViewModel>() {
        override fun createNewInstance(): TripModifiersViewModel = TripModifiersViewModel(modifierRepresentationRepository)
    }

    fun getListViewModel(viewName: String): TripListViewModel = listViewModelStore.get(viewName)

    fun getModifiersViewModel(viewName: String): TripModifiersViewModel = modifiersViewModelStore.get(viewName)

    /**
     * Clears both kinds under the name, whereas clearModifiersStore leaves the list view model in
     * place.
     */
    fun clearStore(viewName: String) {
        listViewModelStore.clearStore(viewName)
        modifiersViewModelStore.clearStore(viewName)
    }

    fun clearModifiersStore(viewName: String) {
        modifiersViewModelStore.clearStore(viewName)
    }
}
