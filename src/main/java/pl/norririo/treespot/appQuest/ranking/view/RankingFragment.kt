/*
 * Drives the ranking screen: a list of users, a pinned row for the current user, a progress bar,
 * an error text with a retry button and an empty-state layout. The view model comes from the
 * feature_ranking navigation graph's store through a Koin factory. Once the view state is
 * restored, the fragment builds the adapter and observes non-null view states. Each state redraws
 * the widgets and passes its ranking to the adapter. The fragment then wires retry to loadRanking
 * and calls start.
 */
package pl.norririo.treespot.appQuest.ranking.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.recyclerView.RankingViewHolderManager
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class RankingFragment : Fragment(R.layout.fragment_ranking) {

    // Shared within the feature_ranking navigation graph
    val viewModel: RankingViewModel by createViewModelLazy(
        RankingViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_ranking).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Runs for each new view, so the adapter and observer are recreated and tied to that view's
     * lifecycle.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val adapter = initializeList()

        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) {
            renderView(it)
            // A null ranking submits null, and a non-null one is passed as a new mutable list.
            adapter.submitList(it.ranking?.toMutableList())
        }

        requireView().findViewById<MaterialButton>(R.id.try_again).onClick {
            viewModel.loadRanking()
        }

        viewModel.start()
    }

    /**
     * Installs the adapter on ranking_list with a linear layout manager.
     */
    private fun initializeList(): DifferentialListAdapter<UserRanking> {
        val manager = RankingViewHolderManager()
        val adapter = DifferentialListAdapter(manager)
        requireView().findViewById<RecyclerView>(R.id.ranking_list).apply {
            layoutManager = LinearLayoutManager(this@RankingFragment.context)
            this.adapter = adapter
        }
        return adapter
    }

    private fun renderView(viewState: RankingViewState){
        // While loading, the error text and retry button are hidden. Otherwise only the progress
        // bar is hidden, and the error check below decides the rest.
        if (viewState.isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progress).showView()
            requireView().findViewById<TextView>(R.id.info_text).hideView()
            requireView().findViewById<MaterialButton>(R.id.try_again).hideView()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        }

        if (viewState.showError) {
            val infoText = requireView().findViewById<TextView>(R.id.info_text).apply { showView() }
            val tryAgain = requireView().findViewById<MaterialButton>(R.id.try_again).apply { showView() }

            // A false or null flag, or a null error, falls back to the generic message.
            infoText.text = if (viewState.error?.noInternetConnection == true) {
                getString(R.string.no_internet_connection)

            } else {
                getString(R.string.error_occurred)
            }

            tryAgain.onClick { viewModel.loadRanking() }
        } else {
            requireView().findViewById<MaterialButton>(R.id.try_again).hideView()
            requireView().findViewById<TextView>(R.id.info_text).hideView()

            // The empty layout appears only for a non-null, empty ranking.
            if (viewState.ranking?.isEmpty() == true) {
                requireView().findViewById<View>(R.id.layout_empty_ranking).showView()
            } else {
                requireView().findViewById<View>(R.id.layout_empty_ranking).hideView()
            }
        }

        // Takes the first entry flagged isUser. With none, or a null ranking, the pinned row is
        // hidden.
        val userRanking = viewState.ranking?.find { it.isUser }

        if (userRanking != null) {
            requireView().findViewById<View>(R.id.user_ranking).apply {
                showView()
                // Fills the pinned row the way RankingViewHolder fills a list row.
                findViewById<TextView>(R.id.position).text = "${userRanking.no}."
                findViewById<TextView>(R.id.letter).text = userRanking.login.firstOrNull().toString()
                findViewById<TextView>(R.id.user_name).text = getString(R.string.you)
                findViewById<TextView>(R.id.score).text = userRanking.score.toString()

            }
        } else {
            requireView().findViewById<View>(R.id.user_ranking).hideView()
        }
    }
}
