/*
 * Shows the quest level list on screen. The ListFragment base is given a LevelViewHolderManager
 * and a diffing adapter and wires them to the level_list RecyclerView. Its view model is shared
 * across the feature_levels navigation graph. Once view state is restored, the fragment observes
 * that view model, asks it to load, and draws each LevelListViewState as a spinner, an error text,
 * an empty-list text or the rows.
 */
package pl.norririo.treespot.appQuest.level.view

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.level.recyclerView.LevelViewHolderManager
import pl.norririo.treespot.appQuest.level.viewData.LevelListViewState
import pl.norririo.treespot.applicationCoreUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback
import pl.norririo.treespot.treespotCommon.list.ListFragment

class LevelListFragment : ListFragment<QuestLevel>(R.layout.fragment_level_list) {

	// Scoped to the levels navigation graph, created through Koin
	private val viewModel: LevelListViewModel by createViewModelLazy(
		LevelListViewModel::class,
		{ findNavController().getViewModelStoreOwner(R.id.feature_levels).viewModelStore },
		{ KoinViewModelFactory(null, null) }
	)

	override fun createViewHolderManager() = LevelViewHolderManager()

	/**
	 * NamedItemCallback decides which rows changed when a new list is submitted.
	 */
	override fun createAdapter(viewHolderManager: ViewHolderManager<out QuestLevel>) =
		DifferentialListAdapter(viewHolderManager, NamedItemCallback())

	override fun prepareRecyclerView(adapter: DifferentialListAdapter<QuestLevel>) {
		requireView().findViewById<RecyclerView>(R.id.level_list).also { recyclerView ->
			recyclerView.layoutManager = LinearLayoutManager(requireContext())
			recyclerView.adapter = adapter
		}
	}

	/**
	 * Observing with viewLifecycleOwner ties the observer to this view, so the observer is removed
	 * when the view is destroyed and a new one is added on recreation. load() is called each time,
	 * and the view model's executeOnce block, keyed by "loadAllLevels", decides whether loading
	 * starts again.
	 */
	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)

		// Null states are skipped, so renderView always gets a state object.
		viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { result ->
			renderView(result)
		}
		viewModel.load()

		requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).also {
			it.setTitle(R.string.levels)
		}
	}

	private fun renderView(result: LevelListViewState) {
		// The flags are checked in this order, so loading wins over error and error wins over
		// success. If none is set, the screen is left as it was.
		when {
			result.showLoading -> showLoading()

			result.showError -> showError()

			result.showSuccess -> showSuccess(result.levels)
		}
	}

	private fun showLoading() {
		requireView().findViewById<ProgressBar>(R.id.level_list_progress).showView()
		requireView().findViewById<TextView>(R.id.level_list_info_text).hideView()
	}

	private fun showError() {
		requireView().findViewById<ProgressBar>(R.id.level_list_progress).hideView()
		requireView().findViewById<TextView>(R.id.level_list_info_text).also {
			it.showView()
			it.text = getString(R.string.error_occurred)
		}
	}

	private fun showSuccess(levels: List<QuestLevel>) {
		requireView().findViewById<ProgressBar>(R.id.level_list_progress).hideView()
		// An empty result still counts as success: the info text reads list_empty and the adapter
		// gets the empty list, which clears any old rows.
		if (levels.isEmpty()) {
			requireView().findViewById<TextView>(R.id.level_list_info_text).also {
				it.showView()
				it.text = getString(R.string.list_empty)
			}
		} else {
			requireView().findViewById<TextView>(R.id.level_list_info_text).hideView()
		}
		// toMutableList hands the adapter a new list instance each time, not the view state's own
		// list.
		adapter.submitList(levels.toMutableList())
	}
}
