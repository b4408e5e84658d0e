/*
 * Drops the event list screen's view models when the user presses back on that screen. The
 * EventViewModelStore is taken from Koin's root scope once, when this cleaner is built, so Koin
 * must be started first.
 */
package pl.norririo.treespot.appGuide.event.viewModelStore

import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.getKoin
import pl.norririo.treespot.appGuide.R

class EventStoreCleaner(val activity: AppCompatActivity) {

    private val navEventStore = activity.getKoin().let { koin ->
        koin._scopeRegistry.rootScope.get<EventViewModelStore>(clazz = EventViewModelStore::class,
        qualifier = null,
        parameters = null)
    }

    fun onBackClicked(currentDestinationId: Int?) {
        val navEventListFragment = R.id.navEventListFragment
        // A null destination or any other screen leaves the store untouched.
        if (currentDestinationId == navEventListFragment) {
            navEventStore.clearStore("NORMAL_EVENT_LIST")
        }
    }
}
