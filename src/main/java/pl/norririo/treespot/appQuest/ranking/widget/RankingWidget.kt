/*
 * Binds a ranking layout to its widget model. It attaches a list adapter to the ranking
 * RecyclerView, observes the model's view state, and shows or hides the loader, header, link,
 * arrow and list for each state. startListening does all the wiring: it builds the adapter,
 * subscribes with the given lifecycle owner, then asks the model to start. Each emitted state goes
 * through renderViewState, which hands the rows to the adapter on success. Taps on the ranking
 * text and on its arrow both reach the same listener callback.
 */
package pl.norririo.treespot.appQuest.ranking.widget

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.recyclerView.RankingViewHolderManager
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingWidget(
    private val rankingView: View,
    private val widgetModel: RankingWidgetModel,
    private val rankingActionListener: RankingActionListener,
) {

    /**
     * The adapter is built before the observer is attached, so renderViewState always has a list
     * to fill. The observer is attached before start() begins loading.
     */
    fun startListening(lifecycleOwner: LifecycleOwner) {
        val listAdapter = initializeList()
        widgetModel.viewStateData.observeSkipNull(lifecycleOwner) {renderViewState(listAdapter, it)}
        widgetModel.start()

        rankingView.findViewById<TextView>(R.id.ranking).onClick {
            rankingActionListener.onFullRankingClicked()
        }
        rankingView.findViewById<ImageView>(R.id.ranking_arrow).onClick {
            rankingActionListener.onFullRankingClicked()
        }
    }

    private fun initializeList(): DifferentialListAdapter<UserRanking> {
        val listAdapter = RankingViewHolderManager().run { DifferentialListAdapter<UserRanking>(this) }
        rankingView.findViewById<RecyclerView>(R.id.ranking_list).layoutManager = LinearLayoutManager(rankingView.context)
        rankingView.findViewById<RecyclerView>(R.id.ranking_list).adapter = listAdapter
        return listAdapter
    }

    /**
     * States are checked in order, so isLoading wins over showError, and showError wins over
     * showSuccess. If no flag is set, the views stay as they were. On success, ranking must be
     * non-null, or the !! throws a NullPointerException.
     */
    private fun renderViewState(listAdapter: DifferentialListAdapter<UserRanking>, userAccountViewState: RankingViewState) {
        when {
            userAccountViewState.isLoading -> showLoading()
            userAccountViewState.showError -> showError()
            userAccountViewState.showSuccess -> showSuccess(listAdapter, userAccountViewState.ranking!!)
        }
    }

    private fun showLoading() {
        rankingView.findViewById<ProgressBar>(R.id.ranking_loading).showView()
        rankingView.findViewById<TextView>(R.id.best_players_text).showView()
        rankingView.findViewById<TextView>(R.id.ranking).hideView()
        rankingView.findViewById<ImageView>(R.id.ranking_arrow).hideView()
        rankingView.findViewById<RecyclerView>(R.id.ranking_list).hideView()
    }

    /**
     * Every view is hidden here, the header included, so a failed load leaves the widget blank and
     * shows no message.
     */
    private fun showError() {
        rankingView.findViewById<ProgressBar>(R.id.ranking_loading).hideView()
        rankingView.findViewById<TextView>(R.id.best_players_text).hideView()
        rankingView.findViewById<TextView>(R.id.ranking).hideView()
        rankingView.findViewById<ImageView>(R.id.ranking_arrow).hideView()
        rankingView.findViewById<RecyclerView>(R.id.ranking_list).hideView()
    }

    private fun showSuccess(listAdapter: DifferentialListAdapter<UserRanking>, rankingList: List<UserRanking>) {
        rankingView.findViewById<ProgressBar>(R.id.ranking_loading).hideView()
        rankingView.findViewById<TextView>(R.id.best_players_text).showView()
        rankingView.findViewById<TextView>(R.id.ranking).showView()
        rankingView.findViewById<ImageView>(R.id.ranking_arrow).showView()
        rankingView.findViewById<RecyclerView>(R.id.ranking_list).showView()
        // toMutableList gives the adapter a new list on each success, not the list held by the
        // view state.
        listAdapter.submitList(rankingList.toMutableList())
    }
}
