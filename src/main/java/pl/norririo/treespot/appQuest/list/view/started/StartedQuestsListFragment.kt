/*
 * Lists only started quests by calling loadStarted on the shared view model, renames the toolbar
 * to the outdoor games title, and opens the quest detail screen with the tapped quest's id.
 */
package pl.norririo.treespot.appQuest.list.view.started

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.view.BaseQuestListFragment
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.applicationCoreUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.putQuestId

internal class StartedQuestsListFragment : BaseQuestListFragment() {

    /**
     * Keyed to R.id.feature_started_quests, unlike the all-quests list, which uses
     * R.id.feature_quests.
     */
    override val viewModel by navGraphViewModel<QuestListViewModel>(R.id.feature_started_quests)

    /**
     * The title is set after super restores view state, so the new title is the one left on the
     * toolbar; view!! relies on the view having been created before state restore.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        view!!.findViewById<CollapsingListToolbar>(R.id.quest_list_toolbart).setTitle(R.string.outdoor_games)
    }

    override fun loadQuests() {
        viewModel.loadStarted()
    }

    override fun onRowClicked(row: Quest, viewType: Int, position: Int) {
        val bundle = Bundle().putQuestId(row.id)
        findNavController().navigate(R.id.action_startedQuestsListFragment_to_feature_quest_detail, bundle)
    }

}
