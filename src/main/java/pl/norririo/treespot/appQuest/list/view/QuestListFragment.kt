/*
 * Standalone quest list screen that sets up QuestList directly instead of going through
 * BaseQuestListFragment. It makes row taps open quest detail with the quest id, and builds a
 * toolbar search that forwards queries to the view model. Each restore of view state warms the
 * location cache, observes view state, asks the view model to load all quests and rebuilds the
 * toolbar. The view model lives in the feature_quests graph's store, so state is shared by
 * destinations in that graph.
 */
package pl.norririo.treespot.appQuest.list.view

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolderManager
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.applicationCoreUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.quest.list.QuestList
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class QuestListFragment : Fragment(R.layout.fragment_quest_list) {

    // View model scoped to the quests navigation graph, created through Koin
    private val viewModel: QuestListViewModel by createViewModelLazy(
        QuestListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quests).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list must be initialized with its holder manager and layout manager before the row
        // click listener is attached below.
        requireView().findViewById<QuestList>(R.id.quest_list).initialize(
            QuestViewHolderManager(),
            LinearLayoutManager(requireContext())
        )
        requireView().findViewById<QuestList>(R.id.quest_list).onRowClickedListener { quest ->
            val args = Bundle().putQuestId(quest.id)
            findNavController().navigate(R.id.action_questsListFragment_to_feature_quest_detail, args)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Location loading is started before the quest load, so location data may already be
        // cached when quests arrive.
        LocationCacheLoader.loadIfNotCached()
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) {
            renderViewState(it)
        }
        viewModel.loadAll()
        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        // The menu must be inflated here before findItem can return the search item on the next
        // line.
        requireView().findViewById<CollapsingListToolbar>(R.id.quest_list_toolbart).setMenu(R.menu.bottom_appbar_search_menu)
        val searchViewMenuItem: MenuItem = requireView().findViewById<CollapsingListToolbar>(R.id.quest_list_toolbart).getMenu().findItem(R.id.app_bar_search)
        // The action view is cast to SearchView, so the cast fails if the menu item defines
        // another action view.
        val searchView = searchViewMenuItem.actionView as SearchView
        // Each query from the search view is forwarded to the view model, which is expected to
        // emit a new filtered state.
        val searchViewFacade = SearchViewFacade(searchView) { searched ->
            viewModel.onQuery(searched)
        }
        requireView().findViewById<CollapsingListToolbar>(R.id.quest_list_toolbart).setTitle(R.string.outdoor_games)
        searchViewFacade.prepareSearchView(Color.GRAY, Color.GRAY, Color.GRAY)
    }

    private fun renderViewState(viewState: QuestListViewState) {
        // The loading and error flags are ignored here; every state replaces the list with its
        // quests and toggles the empty label from that same list.
        val list = viewState.quests.toMutableList()
        requireView().findViewById<QuestList>(R.id.quest_list).submitList(list)
        if (list.isEmpty()) requireView().findViewById<TextView>(R.id.empty_list).showView() else requireView().findViewById<TextView>(R.id.empty_list).hideView()
    }
}
