/*
 * Holds place list and modifiers view models keyed by view name, in two logging base stores whose
 * new instances receive the repositories passed to this class.
 */
package pl.norririo.treespot.appGuide.place.viewModelStore

import pl.norririo.library.mvvm.architecture.viewModelStore.LoggingBaseViewModelStore
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.place.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

class PlaceViewModelStore(
        private val placeRepository: PlaceRepository,
        val modifierRepresentationRepository: ModifierRepresentationRepository
) {

    /**
     * createNewInstance builds each list view model from the place repository.
     */
    private val listViewModelStore = object : LoggingBaseViewModelStore<PlaceListViewModel>() {
        override fun createNewInstance(): PlaceListViewModel = PlaceListViewModel(placeRepository)
    }

    private val modifiersViewModelStore = object : LoggingBaseViewModelStore<PlaceModifiersViewModel>() {
        override fun createNewInstance(): PlaceModifiersViewModel = PlaceModifiersViewModel(modifierRepresentationRepository)
    }


    fun getListViewModel(viewName: String) = listViewModelStore.get(viewName)

    fun getModifiersViewModel(viewName: String) = modifiersViewModelStore.get(viewName)

    /**
     * Clears the name in both stores together, so clearing a list screen also drops any modifiers
     * view model kept under the same name.
     */
    fun clearStore(viewName: String) {
        listViewModelStore.clearStore(viewName)
        modifiersViewModelStore.clearStore(viewName)
    }
}
