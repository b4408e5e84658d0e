/*
 * Gives a Fragment a read-only delegate to a named view model held in the shared
 * EventViewModelStore. The store is looked up from Koin's root scope, and the reified type
 * parameter picks which delegate wraps it.
 */
package pl.norririo.treespot.appGuide.event.viewModelStore

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import org.koin.android.ext.android.getKoin
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.appGuide.event.modifier.EventModifiersViewModel

// Picks the store delegate matching the requested view model type.
inline fun <reified T: Any> Fragment.eventStore(name: String): ReadOnlyProperty<Fragment, T> {
    // This runs when the delegated property is initialised, not on first read, so Koin must
    // already hold an EventViewModelStore by then.
    val viewModelStore = getKoin().let { koin ->
        koin._scopeRegistry.rootScope.get<EventViewModelStore>(clazz = EventViewModelStore::class,
            qualifier = null,
            parameters = null)

    }

    // The match is on the exact class, so a subclass of either view model, or any other type, ends
    // in the IllegalArgumentException below.
    return when (T::class) {
        EventListViewModel::class -> {
            // The cast holds because this branch has already established that T is exactly
            // EventListViewModel.
            @Suppress("UNCHECKED_CAST")
            EventListStoreDelegate(viewModelStore, name) as ReadOnlyProperty<Fragment, T>
        }
        EventModifiersViewModel::class -> {
            @Suppress("UNCHECKED_CAST")
            EventModificationStoreDelegate(viewModelStore, name) as ReadOnlyProperty<Fragment, T>
        }
        else -> throw IllegalArgumentException()
    }
}
