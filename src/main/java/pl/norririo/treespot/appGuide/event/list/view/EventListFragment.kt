/*
 * Shows a searchable, filterable list of events. Once the view state is restored, it observes the
 * view model's state, calls loadAll, wires the filter button and toolbar search, and starts a
 * filter widget. Each state replaces the adapter's list, and NamedItemCallback drives the diff.
 * Tapping a row opens the detail screen with that event's id.
 */
package pl.norririo.treespot.appGuide.event.list.view

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_event_list.*
import org.koin.android.ext.android.getKoin
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.base.SearchViewFacade
import pl.norririo.treespot.appGuide.event.list.recyclerView.EventViewHolderManager
import pl.norririo.treespot.appGuide.event.viewData.EventListViewState
import pl.norririo.treespot.appGuide.event.viewModelStore.EventListStoreDelegate
import pl.norririo.treespot.appGuide.event.viewModelStore.EventViewModelStore
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class EventListFragment :
    ListFragment<Event>(R.layout.fragment_event_list) {

    companion object {
        /**
         * The key passed with the store to EventListStoreDelegate to pick this screen's view
         * model.
         */
        const val VIEW_NAME = "NORMAL_EVENT_LIST"
    }

    /**
     * The delegate's arguments are evaluated when the fragment is constructed, so Koin's root
     * scope must already hold an EventViewModelStore.
     */
    private val eventListViewModel: EventListViewModel by EventListStoreDelegate(
        getKoin()._scopeRegistry.rootScope.get<EventViewModelStore>(),
        VIEW_NAME
    )

    override fun onRowClicked(row: Event, viewType: Int, position: Int) {
        // Only row.id goes into the arguments bundle, via putItemId.
        findNavController().navigate(R.id.action_navEventListFragment_to_eventDetailFeature, Bundle().putItemId(row.id))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The observer is bound to viewLifecycleOwner. It is removed when the view is destroyed
        // and added again for each new view. Null states never reach renderViewState.
        eventListViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            renderViewState(it)
        }
        // This runs on every view re-creation, such as a return from the detail screen, after the
        // observer is registered.
        eventListViewModel.loadAll()

        list_toolbar.listFilterView.onOpenFilterClick = {
            findNavController().navigate(R.id.action_navEventListFragment_to_eventModifiersListFragment)
        }

        prepareToolbar()

        // The widget follows itemModifierData only while the current view lifecycle is active.
        ListFilterWidget(
            list_toolbar.listFilterView,
            eventListViewModel.itemModifierData
        ).apply { startListening(viewLifecycleOwner) }
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Event>) {
        // A LinearLayoutManager built with only a context lays rows out in one vertical column.
        requireView().findViewById<RecyclerView>(R.id.event_list_recycler_view).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.event_list_recycler_view).adapter = this.adapter
    }

    override fun createViewHolderManager(): ViewHolderManager<Event> = EventViewHolderManager()

    /**
     * NamedItemCallback decides which Events count as the same item and as unchanged content
     * during diffing.
     */
    override fun createAdapter(viewHolderManager: ViewHolderManager<Event>): DifferentialListAdapter<Event> = DifferentialListAdapter(
        viewHolderManager,
        NamedItemCallback()
    )

    private fun prepareToolbar() {
        list_toolbar.setMenu(R.menu.menu_search)
        list_toolbar.setTextTitleColorRes(R.color.colorPrimary)
        list_toolbar.setTitle(R.string.events)
        list_toolbar.setLogo(R.drawable.logo)

        val searchItem = list_toolbar.getMenu().findItem(R.id.menu_search)
        val facade = SearchViewFacade(searchItem.actionView as SearchView) {
            eventListViewModel.onQuery(it)
        }
        // Every colour passed to the search view is black.
        facade.prepareSearchView(android.graphics.Color.BLACK, android.graphics.Color.BLACK, android.graphics.Color.BLACK)
        facade.collapseOnBack(searchItem, requireActivity(), viewLifecycleOwner) {isExpanded->
            list_toolbar.getAppbarLayoutParams().apply {
                // While search is expanded, flags 0 pin the toolbar. When collapsed, the toolbar
                // scrolls away and comes back on any downward scroll. Adding the flags works
                // because they are separate bits (1 and 4).
                if(isExpanded) scrollFlags = 0 else scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS + AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            }
        }
    }

    /**
     * Each state hands the adapter a fresh mutable copy of events, not the state's own list.
     */
    private fun renderViewState(viewState: EventListViewState) = adapter.submitList(viewState.events.toMutableList())
}
