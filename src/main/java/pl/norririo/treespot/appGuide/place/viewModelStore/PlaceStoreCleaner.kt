/*
 * Clears the shared place store's entries for a list screen when back is pressed on it; the store
 * is taken from Koin's root scope.
 */
package pl.norririo.treespot.appGuide.place.viewModelStore

import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.getKoin
import pl.norririo.treespot.appGuide.R

class PlaceStoreCleaner(val activity: AppCompatActivity) {

    private val navPlaceStore: PlaceViewModelStore =
        activity.getKoin()._scopeRegistry.rootScope.get<PlaceViewModelStore>()

    fun onBackClicked(currentDestinationId: Int?) {

        // A null destination or any other destination leaves the store untouched.
        when (currentDestinationId) {
            R.id.navPlaceListFragment -> navPlaceStore.clearStore("NORMAL_PLACE_LIST")
            R.id.favouritesFragment -> navPlaceStore.clearStore("FAVOURITE_PLACE_LIST")
        }
    }
}
