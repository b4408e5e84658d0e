/*
 * Builds the read-only delegate behind placeStore, resolving the place store from Koin's root
 * scope once, when the delegate is created.
 */
package pl.norririo.treespot.appGuide.place.viewModelStore

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import org.koin.android.ext.android.getKoin
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.place.modifier.PlaceModifiersViewModel

// Picks the store delegate matching the requested view model type.
inline fun <reified T : Any> Fragment.placeStore(name: String): ReadOnlyProperty<Fragment, T> {
    val placeViewModelStore = getKoin()._scopeRegistry.rootScope.get<PlaceViewModelStore>()
    @Suppress("UNCHECKED_CAST")
    return when(T::class) {
        // T::class must equal the listed class exactly, so a subclass of either view model reaches
        // the else branch and throws; the cast is unchecked but matches the branch taken.
        PlaceListViewModel::class -> PlaceListStoreDelegate(placeViewModelStore, name) as ReadOnlyProperty<Fragment, T>
        PlaceModifiersViewModel::class -> PlaceModificationStoreDelegate(placeViewModelStore, name) as ReadOnlyProperty<Fragment, T>
        else -> throw IllegalArgumentException()
    }
}
