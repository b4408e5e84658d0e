/*
 * Shows recommended places as a horizontal strip of thumbnail rows that snaps to the start edge.
 * The create hooks give the base ListFragment a thumbnail row manager and a differential adapter,
 * and prepareRecyclerView puts that adapter into the layout. When view state is restored, the
 * fragment observes a place-list view model built from a Koin-provided store, asks it to load all
 * places, and passes the places of each new state to the adapter. Row taps and the see-more button
 * both go out through the recommended-place port.
 */
package pl.norririo.treespot.appGuide.place.recommended.view

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.getKoin
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.appGuide.place.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.appGuide.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceListStoreDelegate
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceModificationStoreDelegate
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceViewModelStore
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback
import kotlin.properties.ReadOnlyProperty

class RecommendedPlaceListFragment : ListFragment<Place>(R.layout.fragment_recommended_list) {

    companion object {
        /**
         * This key is passed to whichever store delegate is built, together with the shared store.
         */
        private const val VIEW_NAME = "HOME_SCREEN_RECOMMENDED"
    }

    private val recommendedPlacePort: RecommendedPlaceListPort by ParentFragmentDelegate()

    // Picks the store delegate that matches the requested view model type
    @Suppress("UNCHECKED_CAST")
    private val placeListViewModel: PlaceListViewModel by getKoin().get<PlaceViewModelStore>().let { store ->
        when (PlaceListViewModel::class) {
            PlaceListViewModel::class -> PlaceListStoreDelegate(store, VIEW_NAME)
            PlaceModifiersViewModel::class -> PlaceModificationStoreDelegate(store, VIEW_NAME)
            else -> throw IllegalArgumentException()
        }
    } as ReadOnlyProperty<Any?, PlaceListViewModel>

    override fun createViewHolderManager(): ThumbnailPlaceViewHolderManager {
        return ThumbnailPlaceViewHolderManager()
    }

    override fun createAdapter(viewHolderManager: ViewHolderManager<Place>): DifferentialListAdapter<Place> {
        return DifferentialListAdapter(viewHolderManager, NamedItemCallback())
    }

    /**
     * Only the place id is passed on, and viewType and position are unused, because every row has
     * the same type.
     */
    override fun onRowClicked(row: Place, viewType: Int, position: Int) {
        recommendedPlacePort.navigateToPlaceDetail(row.id)
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Place>) {
        // The third argument, false, keeps the order unreversed, so the first place sits at the
        // leading edge.
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.recommended_list_recycler_view).apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
        }

        // This looks up the same RecyclerView again by id and snaps the item nearest the start
        // edge into place when a scroll ends.
        GravitySnapHelper(Gravity.START).attachToRecyclerView(
            requireView().findViewById(
                R.id.recommended_list_recycler_view
            )
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed,
        // and a recreated view subscribes again.
        placeListViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // loadAll runs each time view state is restored, after the observer is attached, so the
        // resulting state reaches renderViewState.
        placeListViewModel.loadAll()

        requireView().findViewById<MaterialButton>(R.id.recommended_list_see_more_button).apply {
            onClick { recommendedPlacePort.openPlaces() }
        }

        requireView().findViewById<TextView>(R.id.recommended_list_label).apply {
            setText(R.string.places)
        }
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        // toMutableList submits a fresh copy, so later changes to viewState.places do not alter
        // the list the adapter holds.
        adapter.submitList(viewState.places.toMutableList())
    }
}
