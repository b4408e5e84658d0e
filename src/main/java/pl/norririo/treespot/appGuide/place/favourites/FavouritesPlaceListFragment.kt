/*
 * Shows the user's favourite places as a list, or an empty message when there are none. A
 * PlaceListViewModel is taken from a PlaceViewModelStore in Koin's root scope under VIEW_NAME, and
 * it pushes PlaceListViewState to the fragment. renderViewState switches between the list and the
 * message, shows or hides the parent's map button, and passes the places to the
 * DifferentialListAdapter. Row taps go to the parent through FavouritesPort. Observing the state
 * and loading the favourites both begin in onViewStateRestored, so the view must exist by then.
 */
package pl.norririo.treespot.appGuide.place.favourites

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.getKoin
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.favourites.FavouritesPort
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceListStoreDelegate
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceViewModelStore
import pl.norririo.treespot.guideCommon.place.Place

class FavouritesPlaceListFragment : ListFragment<Place>(R.layout.fragment_fav_item_list) {
    companion object {
        /**
         * Key that is passed with the store to PlaceListStoreDelegate to select this screen's view
         * model.
         */
        const val VIEW_NAME = "FAVOURITE_PLACE_LIST"
    }

    override fun onRowClicked(
        row: Place,
        viewType: Int,
        position: Int,
    ) {
        // Only the place id goes to the parent. viewType and position are ignored because every
        // row is the same kind.
        favouritesPort.startPlaceDetail(row.id)
    }

    override fun createViewHolderManager() = PlaceViewHolderManager()

    override fun createAdapter(viewHolderManager: ViewHolderManager<Place>) = DifferentialListAdapter(viewHolderManager)

    /**
     * Supplied by ParentFragmentDelegate. It is used for row taps and to show or hide the map
     * button.
     */
    private val favouritesPort: FavouritesPort by ParentFragmentDelegate()

    /**
     * The store comes from Koin's root scope, not from a scope tied to this fragment, and
     * VIEW_NAME selects the view model inside it.
     */
    private val placeListViewModel: PlaceListViewModel by PlaceListStoreDelegate(getKoin()._scopeRegistry.rootScope.get<PlaceViewModelStore>(), VIEW_NAME)

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Place>) {
        // Uses requireView, so this must run only while the fragment's view exists.
        with(requireView().findViewById<RecyclerView>(R.id.fav_item_recycler_view)) {
            layoutManager = LinearLayoutManager(requireContext())
            setAdapter(adapter)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // registered again on each restore. Null states are skipped.
        placeListViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            renderViewState(it)
        }
        // Runs on every restore, so coming back to the screen loads the favourites again.
        placeListViewModel.loadFavourites()
        // The empty message text is set here. renderViewState only decides whether the message is
        // visible.
        requireView().findViewById<TextView>(R.id.fav_empty_message).setText(R.string.msg_planer_info_places)
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        // An empty list shows the message and hides both the list and the map button. A single
        // place reverses all three.
        if (viewState.places.isEmpty()) {
            requireView().findViewById<TextView>(R.id.fav_empty_message).showView()
            requireView().findViewById<RecyclerView>(R.id.fav_item_recycler_view).hideView()
            favouritesPort.hideMapButton()
        } else {
            requireView().findViewById<RecyclerView>(R.id.fav_item_recycler_view).showView()
            requireView().findViewById<TextView>(R.id.fav_empty_message).hideView()
            favouritesPort.showMapButton()
        }
        // toMutableList makes a new list each time, so the adapter gets a separate instance even
        // when the places have not changed. An empty state also clears the rows.
        adapter.submitList(viewState.places.toMutableList())
    }
}
