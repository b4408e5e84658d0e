/*
 * Drops stored trip view models when back is pressed on the trip list or favourites destination.
 */
package pl.norririo.treespot.appGuide.trip.viewModelStore

import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.getKoin
import pl.norririo.treespot.appGuide.R

class TripStoreCleaner(val activity: AppCompatActivity) {
    private val navTripStore: TripViewModelStore = activity.getKoin().get()

    fun onBackClicked(currentDestinationId: Int?) {

        // A null id or any other destination clears nothing.
        when (currentDestinationId) {
            R.id.navTripListFragment -> navTripStore.clearStore("NORMAL_TRIP_LIST")
            R.id.favouritesFragment -> navTripStore.clearStore("FAVOURITES_TRIP_LIST")
        }
    }
}
