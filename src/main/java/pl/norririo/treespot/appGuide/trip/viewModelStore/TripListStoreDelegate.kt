/*
 * Property delegate that lets a fragment read a TripListViewModel from TripViewModelStore by name;
 * each read asks the store again, and the delegate keeps no value of its own.
 */
package pl.norririo.treespot.appGuide.trip.viewModelStore

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel

class TripListStoreDelegate(
    val tripViewModelStore: TripViewModelStore,
    val name: String
) : ReadOnlyProperty<Fragment, TripListViewModel> {

    fun setValue(thisRef: Fragment, property: KProperty<*>, value: TripListViewModel) {
        throw IllegalStateException("Cannot set value on a ReadOnlyProperty")
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): TripListViewModel {
        return tripViewModelStore.getListViewModel(name)
    }
}
