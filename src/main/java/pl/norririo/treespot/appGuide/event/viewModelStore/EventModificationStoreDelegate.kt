/*
 * Property delegate that lets a Fragment read an EventModifiersViewModel by name. It holds no view
 * model itself; every read asks EventViewModelStore.getModifiersViewModel under the name it was
 * built with.
 */
package pl.norririo.treespot.appGuide.event.viewModelStore

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import pl.norririo.treespot.appGuide.event.modifier.EventModifiersViewModel

class EventModificationStoreDelegate(
    val viewModelStore: EventViewModelStore,
    val name: String
): ReadOnlyProperty<Fragment, EventModifiersViewModel> {

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: EventModifiersViewModel) {
        throw IllegalStateException("Cannot set value on a ReadOnlyProperty")
    }

    /**
     * Only name selects the entry, so delegates sharing a name share one store key, even across
     * different fragments.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): EventModifiersViewModel {
        return viewModelStore.getModifiersViewModel(name)
    }
}
