/*
 * Shows recommended trips as a horizontal, snapping list and forwards taps to the parent screen.
 * The ListFragment base calls the create and prepare hooks to build the adapter. Once view state
 * is restored, the fragment observes the TripListViewModel, asks it to load only recommended trips
 * and pushes each emitted state's trips into the adapter. Row taps and the see-more button go out
 * through RecommendedTripListPort.
 */
package pl.norririo.treespot.appGuide.trip.recommended.view

import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import kotlinx.android.synthetic.main.fragment_recommended_list.view.*
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.appGuide.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.appGuide.trip.recommended.recyclerView.ThumbnailTripViewHolderManager
import pl.norririo.treespot.appGuide.trip.viewModelStore.tripStore
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class RecommendedTripListFragment :
    ListFragment<Trip>(R.layout.fragment_recommended_list) {

    private val recommendedPlacePort: RecommendedTripListPort by ParentFragmentDelegate()

    /**
     * Read from TripViewModelStore by VIEW_NAME on each access, through the delegate chosen by
     * tripStore.
     */
    private val tripListViewModel: TripListViewModel by tripStore(VIEW_NAME)

    override fun onRowClicked(row: Trip, viewType: Int, position: Int) {
        recommendedPlacePort.navigateToTripDetail(row.id)
    }

    override fun createViewHolderManager(): ThumbnailTripViewHolderManager {
        return ThumbnailTripViewHolderManager()
    }

    override fun createAdapter(viewHolderManager: ViewHolderManager<Trip>): DifferentialListAdapter<Trip> {
        return DifferentialListAdapter(viewHolderManager, NamedItemCallback())
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Trip>) {
        // HORIZONTAL with reverseLayout false lays the trips out in list order from the start
        // edge.
        view!!.recommended_list_recycler_view.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        view!!.recommended_list_recycler_view.adapter = adapter
        // After a fling, the list snaps so that an item lines up with the start edge.
        GravitySnapHelper(Gravity.START).attachToRecyclerView(view!!.recommended_list_recycler_view)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observation starts before the load call so that the state produced by
        // loadOnlyRecommended reaches renderViewState; viewLifecycleOwner ties the observer to the
        // view's lifetime.
        tripListViewModel.stateData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        tripListViewModel.loadOnlyRecommended()
        view!!.recommended_list_see_more_button.onClick { recommendedPlacePort.openTrips() }
        view!!.recommended_list_label.setText(R.string.recommended_routes)
    }

    private fun renderViewState(viewState: TripListViewState) {
        // toMutableList gives submitList a new list on each call, so the adapter gets a new
        // instance to compare rather than the view model's own list.
        adapter.submitList(viewState.trips.toMutableList())
    }

    companion object {
        private const val VIEW_NAME = "HOME_SCREEN_RECOMMENDED_TRIPS"
    }
}
