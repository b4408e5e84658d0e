/*
 * Property delegate that lets a Fragment read an EventListViewModel by name. Each read goes back
 * to EventViewModelStore.getListViewModel with the name fixed at construction, so the delegate
 * keeps no view model of its own.
 */
package pl.norririo.treespot.appGuide.event.viewModelStore

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel

class EventListStoreDelegate(
    val viewModelStore: EventViewModelStore,
    val name: String
) : ReadOnlyProperty<Fragment, EventListViewModel> {

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: EventListViewModel) {
        throw IllegalStateException("Cannot set value on a ReadOnlyProperty")
    }

    /**
     * The fragment and property arguments are ignored, so any two properties built with the same
     * name read the same store entry.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): EventListViewModel {
        return viewModelStore.getListViewModel(name)
    }
}
