/*
 * Backs a fragment property with the place store's list view model for one name; the delegate
 * itself holds no instance.
 */
package pl.norririo.treespot.appGuide.place.viewModelStore

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel

class PlaceListStoreDelegate(val viewModelStore: PlaceViewModelStore, val name: String) :
    ReadOnlyProperty<Fragment, PlaceListViewModel> {

    fun setValue(thisRef: Fragment, property: KProperty<*>, value: PlaceListViewModel) {
        throw IllegalStateException("Cannot set value on a ReadOnlyProperty")
    }

    /**
     * Each read asks the store again, so it sees whatever entry the store holds for name at that
     * moment.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): PlaceListViewModel {
        return viewModelStore.getListViewModel(name)
    }
}
