/*
 * Keeps two named caches of event view models, one for list screens and one for modifier screens,
 * each built on LoggingBaseViewModelStore. The store delegates read from them by name, and
 * clearStore empties a name from both together.
 */
package pl.norririo.treespot.appGuide.event.viewModelStore

import pl.norririo.library.mvvm.architecture.viewModelStore.LoggingBaseViewModelStore
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.appGuide.event.modifier.EventModifiersViewModel
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository

class EventViewModelStore(
    private val eventRepository: EventRepository,
    val modifierRepresentationRepository: ModifierRepresentationRepository
) {

    /**
     * This anonymous store supplies new EventListViewModel instances through createNewInstance,
     * each sharing the one injected eventRepository.
     */
    private val listViewModelStore = object : LoggingBaseViewModelStore<EventListViewModel>() {

        override fun createNewInstance(): EventListViewModel {
            return EventListViewModel(eventRepository)
        }
    }

    /**
     * The same pattern for modifier view models, all built over the one injected
     * modifierRepresentationRepository.
     */
    private val modifiersViewModelStore = object :
        LoggingBaseViewModelStore<EventModifiersViewModel>() {
        override fun createNewInstance(): EventModifiersViewModel {
            return EventModifiersViewModel(modifierRepresentationRepository)
        }
    }

    fun getListViewModel(viewName: String): EventListViewModel =
        listViewModelStore.get(viewName)

    fun getModifiersViewModel(viewName: String): EventModifiersViewModel =
        modifiersViewModelStore.get(viewName)

    /**
     * Both caches are cleared for the same name, so the list and modifier view models kept under
     * one name are dropped as a pair.
     */
    fun clearStore(viewName: String) {
        listViewModelStore.clearStore(viewName)
        modifiersViewModelStore.clearStore(viewName)
    }
}
