/*
 * Backs a fragment property with the place store's modifiers view model for one name, mirroring
 * the list delegate but for modifier state.
 */
package pl.norririo.treespot.appGuide.place.viewModelStore

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import pl.norririo.treespot.appGuide.place.modifier.PlaceModifiersViewModel

class PlaceModificationStoreDelegate(val viewModelStore: PlaceViewModelStore, val name: String) :
        ReadOnlyProperty<Fragment, PlaceModifiersViewModel> {

    fun setValue(thisRef: Fragment, property: KProperty<*>, value: PlaceModifiersViewModel) {
        throw IllegalStateException("Cannot set value on a ReadOnlyProperty")
    }

    /**
     * Every read goes back to the store, so nothing is cached in the delegate.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): PlaceModifiersViewModel {
        return viewModelStore.getModifiersViewModel(name)
    }
}
