/*
 * Shows the user's favourite trips as a list, or an empty message when there are none. The trip
 * view model is looked up in a store resolved from Koin, under the key VIEW_NAME. Each time the
 * view state is restored, the fragment observes the model's state and then requests the
 * favourites. Every non-null state goes to renderViewState, which switches between list and
 * message, shows or hides the parent's map button through favouritesPort, and hands the trips to
 * the adapter. A tapped row passes its trip id to the parent to open the trip detail.
 */
package pl.norririo.treespot.appGuide.trip.favourites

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
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripListStoreDelegate
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripViewModelStore
import pl.norririo.treespot.guideCommon.trip.Trip

class FavouritesTripListFragment : ListFragment<Trip>(R.layout.fragment_fav_item_list) {
    private val favouritesPort by ParentFragmentDelegate<FavouritesPort>()
    /**
     * Resolved from the Koin root scope when the fragment instance is constructed, before any view
     * exists, so the delegate on the next line can use it.
     */
    private val store: TripViewModelStore = getKoin()._scopeRegistry.rootScope.get()
    /**
     * Taken from the store under VIEW_NAME rather than created per fragment, so its state is tied
     * to that key.
     */
    private val tripListViewModel: TripListViewModel by TripListStoreDelegate(store, VIEW_NAME)

    override fun onRowClicked(row: Trip, viewType: Int, position: Int) {
        favouritesPort.startTripDetail(row.id)
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Trip>) {
        requireView().findViewById<RecyclerView>(R.id.fav_item_recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so it is dropped with each view and added
        // again for the recreated one. It is registered before loadFavourites so the state
        // produced by that load has a listener.
        tripListViewModel.stateData.observeSkipNull(
            viewLifecycleOwner,
            ::renderViewState
        )
        tripListViewModel.loadFavourites()

        // The empty message text is set again on each restore, because the view may be new.
        requireView().findViewById<TextView>(R.id.fav_empty_message).setText(R.string.msg_planer_info_trips)
    }

    private fun renderViewState(viewState: TripListViewState) {
        // On an empty result, the parent's map button is hidden too, so the map is offered only
        // while trips are listed.
        if (viewState.showEmpty) {
            requireView().findViewById<TextView>(R.id.fav_empty_message).showView()
            requireView().findViewById<RecyclerView>(R.id.fav_item_recycler_view).hideView()
            favouritesPort.hideMapButton()
        } else {
            requireView().findViewById<RecyclerView>(R.id.fav_item_recycler_view).showView()
            requireView().findViewById<TextView>(R.id.fav_empty_message).hideView()
            favouritesPort.showMapButton()
        }

        // A new list instance is passed on every render, even when the state carries the same
        // trips.
        adapter.submitList(viewState.trips.toMutableList())
    }

    override fun createAdapter(viewHolderManager: ViewHolderManager<Trip>) =
        DifferentialListAdapter(viewHolderManager)

    override fun createViewHolderManager() = TripViewHolderManager()

    companion object {
        const val VIEW_NAME = "FAVOURITES_TRIP_LIST"
    }
}
