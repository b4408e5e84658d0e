/*
 * Lets a fragment declare a trip view model property by name, choosing the delegate from the
 * reified type argument.
 */
package pl.norririo.treespot.appGuide.trip.viewModelStore

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import org.koin.android.ext.android.getKoin
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuide.trip.modifier.TripModifiersViewModel

// Picks the store delegate matching the requested view model type
inline fun <reified T : Any> Fragment.tripStore(name: String): ReadOnlyProperty<Fragment, T> {
    // Resolved once, when the delegate is created, and handed to it for all later reads.
    val store: TripViewModelStore = getKoin().get()
    // Matching is exact on the class, so any other type, including a subclass of either view
    // model, falls to the else branch and throws IllegalArgumentException.
    return when (T::class) {
        TripListViewModel::class -> {
            TripListStoreDelegate(
                store,
                name
            ) as ReadOnlyProperty<Fragment, T>
        }
        TripModifiersViewModel::class -> {
            TripModificationStoreDelegate(
                store,
                name
            ) as ReadOnlyProperty<Fragment, T>
        }
        else -> throw IllegalArgumentException()
    }
}
