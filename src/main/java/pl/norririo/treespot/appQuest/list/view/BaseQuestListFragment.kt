/*
 * Shared base for quest list screens that plugs a quest view-holder manager and a diffing adapter
 * into ListFragment, then wires both into the QuestList view. When view state is restored, it
 * starts observing the subclass's view model against the view lifecycle and only then asks the
 * subclass to load quests. Each emitted state is routed to one render branch, and only the success
 * branch changes the UI.
 */
package pl.norririo.treespot.appQuest.list.view

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolderManager
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.list.QuestList
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback
import pl.norririo.treespot.treespotCommon.list.ListFragment

abstract class BaseQuestListFragment : ListFragment<Quest>(R.layout.fragment_quest_list) {

    override fun createViewHolderManager(): ViewHolderManager<Quest> = QuestViewHolderManager()

    override fun createAdapter(viewHolderManager: ViewHolderManager<out Quest>): DifferentialListAdapter<Quest> =
        DifferentialListAdapter(viewHolderManager, NamedItemCallback())

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Quest>) {
        // The layout manager is attached before the adapter, so the list has a layout strategy by
        // the time items arrive.
        requireView().findViewById<QuestList>(R.id.quest_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<QuestList>(R.id.quest_list).adapter = adapter
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observation is tied to viewLifecycleOwner, so LiveData drops this observer when the view
        // is destroyed and a fresh one is added on each view recreation.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        // Runs on every view recreation, so returning to this screen triggers a new load.
        loadQuests()
    }

    abstract val viewModel: QuestListViewModel

    abstract fun loadQuests()

    private fun renderView(result: QuestListViewState) {
        // The branches are checked in order, so loading wins over error and error wins over
        // success if several flags are set; if none is set, nothing changes.
        when {
            result.showLoading -> showLoading()
            result.showError -> showError()
            result.showSuccess -> showSuccess(result.quests)
        }
    }

    private fun showError() {

    }

    private fun showSuccess(quests: List<Quest>) {
        // The empty-list label only reflects the incoming list, and the list is still submitted
        // even when it is empty.
        if (quests.isEmpty()) requireView().findViewById<TextView>(R.id.empty_list).showView()
        else requireView().findViewById<TextView>(R.id.empty_list).hideView()
        adapter.submitList(quests.toMutableList())
    }

    private fun showLoading() {

    }
}
