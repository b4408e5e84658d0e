/*
 * Shows a searchable, filterable list of places and sends taps on it to the detail, filter and map
 * screens. ListFragment's hooks give it a PlaceViewHolderManager and a DifferentialListAdapter.
 * onViewStateRestored then reloads the location cache, observes the view model's state and asks it
 * to load every place. Each non-null state replaces the adapter's rows. The toolbar sends search
 * text to the view model's query handler and ties the filter widget to its modifier data. Its map
 * item opens a map screen built from the current modifiers.
 */
package pl.norririo.treespot.appGuide.place.list.view

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import org.koin.android.ext.android.getKoin
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.base.SearchViewFacade
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceListStoreDelegate
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbarWithFilter
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.putCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class PlaceListFragment : ListFragment<Place>(R.layout.fragment_place_list) {

    /**
     * PlaceListStoreDelegate resolves this from an object in Koin's root scope together with
     * VIEW_NAME.
     */
    private val placeListViewModel: PlaceListViewModel by PlaceListStoreDelegate(
        getKoin()._scopeRegistry.rootScope.get(),
        VIEW_NAME
    )

    /**
     * Gives this overload its own JVM name. The cast throws ClassCastException if the entity is
     * not a Place.
     */
    @JvmName("onEntityRowClicked")
    fun onRowClicked(entity: IdentifiableEntity, viewType: Int, position: Int) {
        onRowClicked(
            row = entity as Place,
            viewType = viewType,
            position = position
        )
    }

    override fun createViewHolderManager(): PlaceViewHolderManager {
        return PlaceViewHolderManager()
    }

    override fun createAdapter(viewHolderManager: ViewHolderManager<Place>): DifferentialListAdapter<Place> {
        // NamedItemCallback is the item callback the adapter uses when it compares successive
        // lists.
        return DifferentialListAdapter(viewHolderManager, NamedItemCallback())
    }

    override fun onRowClicked(
        row: Place,
        viewType: Int,
        position: Int,
    ) {
        // Only the row's id goes into the arguments, so the detail screen gets nothing else about
        // the place.
        findNavController().navigate(
            R.id.action_navPlaceListFragment_to_place_detail_feature,
            Bundle().putItemId(row.id)
        )
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Place>) {
        // requireView throws IllegalStateException if the fragment has no view yet.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.place_list_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The location cache is reloaded each time view state is restored, before the places are
        // requested.
        LocationCacheLoader.reload()

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. Null
        // states never reach renderViewState.
        placeListViewModel.stateData.observeSkipNull(viewLifecycleOwner) { viewState ->
            renderViewState(viewState)
        }

        placeListViewModel.loadAll()
        prepareToolbar()

        // Opening the filter leaves this screen for the modifiers list instead of filtering in
        // place.
        requireView().findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar)
            .listFilterView.onOpenFilterClick = {
                findNavController().navigate(R.id.action_navPlaceListFragment_to_placeModifiersListFragment)
            }

        // The widget shows the view model's itemModifierData for as long as the view lifecycle
        // lasts.
        ListFilterWidget(
            requireView().findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar).listFilterView,
            placeListViewModel.itemModifierData
        ).startListening(viewLifecycleOwner)
    }

    private fun prepareToolbar() {

        val toolbar = requireView().findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar)
        toolbar.setMenu(R.menu.menu_search_map)
        toolbar.setTextTitleColorRes(R.color.colorPrimary)
        toolbar.setTitle(R.string.places)
        toolbar.setLogo(R.drawable.logo)

        val menu = toolbar.getMenu()

        val menuItemSearch = menu.findItem(R.id.menu_search)
        val menuItemMap = menu.findItem(R.id.menu_map)
        val searchView = menuItemSearch.actionView as SearchView

        menuItemMap.setOnMenuItemClickListener {
            startMap()
            true
        }

        // Every query from the search field goes to placeListViewModel.onQuery.
        val searchViewFacade = SearchViewFacade(searchView, placeListViewModel::onQuery)
        searchViewFacade.prepareSearchView(Color.BLACK, Color.BLACK, Color.BLACK)

        searchViewFacade.collapseOnBack(
            searchItem = menuItemSearch,
            activity = requireActivity(),
            viewLifecycleOwner = viewLifecycleOwner,
            onExpandChanged = { searchOpened ->
                val appbarLayoutParams =
                    requireView().findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar).getAppbarLayoutParams()
                if (searchOpened) {
                    // With no scroll flags the app bar stays fixed, so the open search field
                    // cannot scroll out of view.
                    appbarLayoutParams.scrollFlags = 0
                } else {
                    // After search closes, the toolbar scrolls away with the list again and comes
                    // back as soon as the user scrolls toward the top.
                    appbarLayoutParams.scrollFlags =
                        SCROLL_FLAG_SCROLL or SCROLL_FLAG_ENTER_ALWAYS
                }
            }
        )
    }

    private fun startMap() {
        // The map loads places using the modifiers active at the moment of the tap.
        val loadPolicy = CumulativeMapLoadPolicy.Places(placeListViewModel.currentModifiers)
        // dip converts 20 dp to pixels for the device's screen density.
        val animatePolicy = CumulativeMapAnimatePolicy.ToPlaces(dip(20), 15.0, animate = false)
        val cumulativeMapParameters = CumulativeMapPolicy(animatePolicy, loadPolicy)
        findNavController().navigate(
            R.id.action_navPlaceListFragment_to_cumulative_map_feature,
            Bundle().putCumulativeMapPolicy(cumulativeMapParameters)
        )
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        // toMutableList copies the rows, so every render submits a new list instance.
        adapter.submitList(viewState.places.toMutableList())
    }

    companion object {
        /**
         * Passed to PlaceListStoreDelegate together with the Koin-resolved object.
         */
        const val VIEW_NAME = "NORMAL_PLACE_LIST"
    }
}
