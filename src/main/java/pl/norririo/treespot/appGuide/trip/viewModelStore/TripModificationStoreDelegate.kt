/*
 * Property delegate that gives a fragment the TripModifiersViewModel kept in TripViewModelStore
 * under the given name; each read goes back to the store, and the delegate caches nothing.
 */
package pl.norririo.treespot.appGuide.trip.viewModelStore

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import pl.norririo.treespot.appGuide.trip.modifier.TripModifiersViewModel

class TripModificationStoreDelegate(
    val tripViewModelStore: TripViewModelStore,
    val name: String
) : ReadOnlyProperty<Fragment, TripModifiersViewModel> {

    fun setValue(thisRef: Fragment, property: KProperty<*>, value: TripModifiersViewModel) {
        throw IllegalStateException("Cannot set value on a ReadOnlyProperty")
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): TripModifiersViewModel {
        return tripViewModelStore.getModifiersViewModel(name)
    }
}
