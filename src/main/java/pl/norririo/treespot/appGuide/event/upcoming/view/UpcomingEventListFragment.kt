/*
 * Shows upcoming events as a horizontal row that snaps to the start, reusing the recommended-list
 * layout. The list view model is taken from a shared store under VIEW_NAME. Once the view state is
 * restored, the fragment observes that model's state, asks it to load upcoming events, and hands
 * each non-null state's events to a differential adapter. Taps on a row or on the see-more button
 * are passed out through UpcomingEventListPort.
 */
package pl.norririo.treespot.appGuide.event.upcoming.view

import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import kotlin.properties.ReadOnlyProperty
import kotlinx.android.synthetic.main.fragment_recommended_list.*
import org.koin.android.ext.android.getKoin
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.appGuide.event.modifier.EventModifiersViewModel
import pl.norririo.treespot.appGuide.event.upcoming.UpcomingEventListPort
import pl.norririo.treespot.appGuide.event.upcoming.recyclerView.UpcomingEventViewHolderManager
import pl.norririo.treespot.appGuide.event.viewData.EventListViewState
import pl.norririo.treespot.appGuide.event.viewModelStore.EventListStoreDelegate
import pl.norririo.treespot.appGuide.event.viewModelStore.EventModificationStoreDelegate
import pl.norririo.treespot.appGuide.event.viewModelStore.EventViewModelStore
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class UpcomingEventListFragment :
    ListFragment<Event>(R.layout.fragment_recommended_list) {

    /**
     * Receives the row-click and see-more navigation requests.
     */
    private val closestEventListPort by ParentFragmentDelegate<UpcomingEventListPort>()

    // View model kept in the shared store under this screen's name
    @Suppress("UNCHECKED_CAST")
    private val eventListViewModel: EventListViewModel by run<ReadOnlyProperty<UpcomingEventListFragment, EventListViewModel>> {
        // The store comes from Koin's root scope rather than a fragment scope, so it is shared
        // across screens.
        val store = getKoin()._scopeRegistry.rootScope.get<EventViewModelStore>()
        // The subject is fixed as EventListViewModel::class, so the EventListStoreDelegate branch
        // is the one taken.
        when (EventListViewModel::class) {
            EventListViewModel::class -> EventListStoreDelegate(store, VIEW_NAME)
            EventModifiersViewModel::class -> EventModificationStoreDelegate(store, VIEW_NAME)
            else -> throw IllegalArgumentException()
        } as ReadOnlyProperty<UpcomingEventListFragment, EventListViewModel>
    }

    override fun createViewHolderManager(): ViewHolderManager<Event> {
        return UpcomingEventViewHolderManager()
    }

    /**
     * NamedItemCallback tells the adapter how to tell rows apart when a new list is diffed.
     */
    override fun createAdapter(viewHolderManager: ViewHolderManager<Event>): DifferentialListAdapter<Event> {
        // Rows are compared by name too, so the events show in a newly chosen language.
        return DifferentialListAdapter(viewHolderManager, NamedItemCallback())
    }

    override fun onRowClicked(row: Event, viewType: Int, position: Int) {
        closestEventListPort.navigateToEventDetail(row.id)
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Event>) {
        // A horizontal layout makes the events scroll sideways in a single row.
        recommended_list_recycler_view.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        recommended_list_recycler_view.adapter = adapter

        // With Gravity.START, a fling settles with an item aligned to the row's start edge.
        val snapHelper = GravitySnapHelper(Gravity.START)
        snapHelper.attachToRecyclerView(recommended_list_recycler_view)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // Null states are skipped, so renderViewState never receives null.
        eventListViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // Loading starts only after the observer is attached, so the loaded state reaches
        // renderViewState.
        eventListViewModel.loadUpcoming()
        recommended_list_see_more_button.onClick { closestEventListPort.changeToEventsController() }
        // The shared layout has a generic label, so the title for this list is set here.
        recommended_list_label.setText(R.string.upcoming_events)
    }

    private fun renderViewState(viewState: EventListViewState) {
        // toMutableList copies the events into a new list before submitting them, so the adapter
        // gets a separate list instance on each render.
        adapter.submitList(viewState.events.toMutableList())
    }

    companion object {
        /**
         * The key for this screen's view model in the shared store.
         */
        private const val VIEW_NAME = "HOME_SCREEN_UPCOMING_EVENTS"
    }
}
