/*
 * Shows the quest home screen: a user account widget, a ranking widget and two horizontal quest
 * lists, all fed from a view model shared across the quest home navigation graph. Each time the
 * view is restored, the widgets are bound to the view lifecycle, the view state is observed and
 * the view model is started. Every emitted state then rebuilds both lists. Taps on links, widgets
 * or quest thumbnails navigate to other features.
 */
package pl.norririo.treespot.appQuest.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.norririo.treespot.appQuest.ranking.widget.RankingActionListener
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidget
import pl.norririo.treespot.appQuest.user.widget.UserAccountActionListener
import pl.norririo.treespot.appQuest.user.widget.UserAccountWidget
import pl.norririo.treespot.applicationCoreUi.snapHelper.StartSnapHelper
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.putQuestId

/**
 * The layout is inflated from the constructor argument, so the view lookups below find their ids
 * in fragment_quest_intro.
 */
class QuestHomeFragment : Fragment(R.layout.fragment_quest_intro) {

    // View model scoped to the quest home navigation graph, created through Koin
    private val viewModel: QuestHomeViewModel by createViewModelLazy(
        QuestHomeViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quest_home).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Runs once per created view, so each binding here uses viewLifecycleOwner and is redone when
     * the view is recreated, while the graph-scoped view model carries its state over.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The widget only reports sign-in, sign-up and profile taps; this fragment turns each of
        // them into a navigation action.
        UserAccountWidget(
            requireView().findViewById(R.id.layout_user_account),
            viewModel.userAccountWidgetModel,
            object : UserAccountActionListener {
                override fun onSignInClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_sign_in)
                }

                override fun onSignUpClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_sign_up)
                }
            }
        ).startListening(
            viewLifecycleOwner,
            onUserProfileClick = {
                findNavController().navigate(R.id.action_questHomeFragment_to_feature_user_profile)
            }
        )

        // A tap on the full ranking entry is forwarded here and opens the ranking feature.
        RankingWidget(
            rankingView = requireView().findViewById(R.id.ranking_layout),
            widgetModel = viewModel.rankingWidgetModel,
            rankingActionListener = object : RankingActionListener {
                override fun onFullRankingClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_ranking)
                }
            }
        ).startListening(
            lifecycleOwner = viewLifecycleOwner
        )

        // renderView takes a non-null state, and it is registered before start() so that states
        // produced by start() reach a fully bound view.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        viewModel.start()
        requireView().findViewById<TextView>(R.id.all_quests).onClick {
            findNavController().navigate(R.id.action_questHomeFragment_to_feature_quests)
        }
        requireView().findViewById<TextView>(R.id.all_started_quests).onClick {
            findNavController().navigate(R.id.action_questHomeFragment_to_feature_started_quests)
        }
        // Snap helpers are attached once per view, while layout managers and adapters are replaced
        // on every render.
        StartSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.quests_list))
        StartSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.started_quests_list))
    }



    private fun renderView(questIntroViewState: QuestIntroViewState) {
        renderQuestList(questIntroViewState.quests)

        renderStartedQuestList(questIntroViewState.startedQuests)
    }

    /**
     * Called for every emitted state: it installs a new horizontal layout manager and a new
     * adapter each time, so no items carry over from an earlier render.
     */
    private fun renderQuestList(quests: List<Quest>) {
        requireView().findViewById<RecyclerView>(R.id.quests_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        DifferentialListAdapter(
            QuestThumbnailViewHolderManager()
        ).also { adapter ->
            requireView().findViewById<RecyclerView>(R.id.quests_list).adapter = adapter

            // A tapped thumbnail opens the quest details, with the row's id stored in the
            // arguments bundle.
            adapter.onViewClicked = { _, _, questRow ->
                findNavController().navigate(
                    R.id.action_questHomeFragment_to_quest_detail_feature,
                    Bundle().putQuestId(questRow.id)
                )
            }

            // toMutableList gives the adapter its own copy of the state's list.
            adapter.submitList(quests.toMutableList())
        }
    }

    /**
     * Same rebuild as the full quest list, plus showing or hiding the whole started-quests
     * section.
     */
    private fun renderStartedQuestList(startedQuests: List<Quest>) {
        requireView().findViewById<RecyclerView>(R.id.started_quests_list).layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        DifferentialListAdapter(
            QuestThumbnailViewHolderManager()
        ).also { adapter ->
            requireView().findViewById<RecyclerView>(R.id.started_quests_list).adapter = adapter

            adapter.onViewClicked = { _, _, questRow ->
                findNavController().navigate(
                    R.id.action_questHomeFragment_to_quest_detail_feature,
                    Bundle().putQuestId(questRow.id)
                )
            }

            // Both branches are needed because a later state can change the count. For example, an
            // empty list hides the header, the link, the arrow and the list, and a later list with
            // one quest shows all four again.
            if (startedQuests.isEmpty()) {
                requireView().findViewById<TextView>(R.id.continue_game_text).hideView()
                requireView().findViewById<TextView>(R.id.all_started_quests).hideView()
                requireView().findViewById<ImageView>(R.id.more_started_quests_arrow).hideView()

                requireView().findViewById<RecyclerView>(R.id.started_quests_list).hideView()
            } else {
                requireView().findViewById<TextView>(R.id.continue_game_text).showView()
                requireView().findViewById<TextView>(R.id.all_started_quests).showView()
                requireView().findViewById<ImageView>(R.id.more_started_quests_arrow).showView()

                requireView().findViewById<RecyclerView>(R.id.started_quests_list).showView()
            }

            // Submitted even when empty, so the fresh adapter always matches the current state.
            adapter.submitList(startedQuests.toMutableList())
        }
    }
}
