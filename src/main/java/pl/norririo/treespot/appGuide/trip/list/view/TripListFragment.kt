/*
 * Shows the trips as a scrolling list with search, filter and map entry points, and opens a trip's
 * detail screen when a row is tapped. The view model is resolved once through a store delegate
 * taken from Koin's root scope, keyed by VIEW_NAME. After the view state is restored, the fragment
 * subscribes to the view model's state, asks it to load all trips, and wires the toolbar's search,
 * filter and map actions. Each new state replaces the adapter's list, and search text and filter
 * changes go back to the same view model.
 */
package pl.norririo.treespot.appGuide.trip.list.view

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoin
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.base.SearchViewFacade
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.appGuide.trip.modifier.TripModifiersViewModel
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripListStoreDelegate
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripModificationStoreDelegate
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripViewModelStore
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbarWithFilter
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.putCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class TripListFragment : ListFragment<Trip>(R.layout.fragment_place_list) {

    companion object {
        const val VIEW_NAME = "NORMAL_TRIP_LIST"
    }

    // Picks the store delegate matching the requested view model type
    @Suppress("UNCHECKED_CAST")
    private val tripListViewModel: TripListViewModel by run<ReadOnlyProperty<TripListFragment, TripListViewModel>> {
        // The store comes from Koin's root scope, not from a fragment scope.
        val store = getKoin()._scopeRegistry.rootScope.get<TripViewModelStore>()
        val viewModelClass: KClass<*> = TripListViewModel::class
        // Because viewModelClass is fixed to TripListViewModel::class, this always yields a
        // TripListStoreDelegate; any unlisted class throws IllegalArgumentException.
        when (viewModelClass) {
            TripListViewModel::class -> TripListStoreDelegate(store, VIEW_NAME)
            TripModifiersViewModel::class -> TripModificationStoreDelegate(store, VIEW_NAME)
            else -> throw IllegalArgumentException()
        } as ReadOnlyProperty<TripListFragment, TripListViewModel>
    }

    override fun createViewHolderManager(): TripViewHolderManager {
        return TripViewHolderManager()
    }

    override fun createAdapter(viewHolderManager: ViewHolderManager<Trip>): DifferentialListAdapter<Trip> {
        return DifferentialListAdapter(viewHolderManager, NamedItemCallback())
    }

    /**
     * The distinct JVM name keeps this nullable, entity-typed entry point apart from the Trip
     * overload below.
     */
    @JvmName("onEntityRowClicked")
    fun onRowClicked(row: IdentifiableEntity?, viewType: Int, position: Int) {
        // A null row, or one that is not a Trip, makes this cast throw before any navigation
        // happens.
        onRowClicked(row as Trip, viewType, position)
    }

    override fun onRowClicked(row: Trip, viewType: Int, position: Int) {
        // The detail destination receives only the trip's id, not the Trip object.
        val bundle = Bundle().putItemId(row.id)
        findNavController().navigate(
            R.id.action_navTripListFragment_to_trip_detail_feature,
            bundle
        )
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Trip>) {
        // The layout manager is set here, and the adapter is attached just after it on the same
        // RecyclerView.
        requireView()
            .findViewById<RecyclerView>(R.id.place_list_recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        requireView()
            .findViewById<RecyclerView>(R.id.place_list_recycler_view).adapter = adapter
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.reload()
        // The subscription is tied to viewLifecycleOwner and set up before loadAll, so the state
        // that the load produces reaches renderViewState.
        tripListViewModel.stateData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        tripListViewModel.loadAll()

        // The filter button does not filter in place; it opens the trip modifiers screen.
        requireView().findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar).listFilterView.onOpenFilterClick = {
            findNavController().navigate(R.id.action_navTripListFragment_to_tripModifiersListFragment)
        }

        prepareToolbar()

        // The widget listens to itemModifierData only while the view lifecycle is active.
        ListFilterWidget(requireView().findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar).listFilterView,
            tripListViewModel.itemModifierData).startListening(viewLifecycleOwner)
    }

    private fun prepareToolbar() {
        requireView().findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar).apply {
            setMenu(R.menu.menu_search_map)
            setTextTitleColorRes(R.color.colorPrimary)
            setTitle(R.string.routes)
            setLogo(R.drawable.logo)
        }

        val menu = requireView().findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar).getMenu()
        val searchItem = menu.findItem(R.id.menu_search)
        val mapItem = menu.findItem(R.id.menu_map)
        val searchView = searchItem.actionView as SearchView

        // Every query change from the SearchView goes straight to onQuery.
        SearchViewFacade(searchView) { tripListViewModel.onQuery(it) }.run {
            prepareSearchView(Color.BLACK, Color.BLACK, Color.BLACK)
            collapseOnBack(searchItem, requireActivity(), viewLifecycleOwner) { expand ->
                requireView().findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar).getAppbarLayoutParams().run {
                    // With the search expanded, a flag value of 0 pins the app bar so the search
                    // field stays visible while the list scrolls.
                    if (expand) {
                        scrollFlags = 0
                    } else {
                        // Once the search collapses, SCROLL lets the bar scroll off screen, and
                        // ENTER_ALWAYS brings it back on any downward scroll.
                        scrollFlags =
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    }
                }
            }
        }

        mapItem.setOnMenuItemClickListener {
            startMap()
            // Returning true marks the menu click as handled.
            true
        }
    }

    private fun startMap() {
        // The map gets the active modifiers, so it loads the same filtered set of trips the list
        // shows, and it animates to them with a padding of dip(20), 20 dp converted to pixels.
        findNavController().navigate(
            R.id.action_navTripListFragment_to_cumulative_map_feature, Bundle().putCumulativeMapPolicy(
                CumulativeMapPolicy(
                    CumulativeMapAnimatePolicy.ToTrips(dip(20), false),
                    CumulativeMapLoadPolicy.Trip(tripListViewModel.currentModifiers)

                )
            )
        )
    }

    private fun renderViewState(viewState: TripListViewState) {
        // toMutableList always builds a new list, so the adapter never receives the same instance
        // it already holds.
        adapter.submitList(viewState.trips.toMutableList())
    }
}
