/*
 * Shows every quest, loaded through the view model's loadAll, and opens the quest detail screen
 * when a row is tapped, handing over only that quest's id.
 */
package pl.norririo.treespot.appQuest.list.view.all

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.view.BaseQuestListFragment
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.putQuestId

internal class QuestsListFragment : BaseQuestListFragment() {

    /**
     * The view model comes from navGraphViewModel keyed to R.id.feature_quests, so this list and
     * the started list each get their own instance.
     */
    override val viewModel by navGraphViewModel<QuestListViewModel>(R.id.feature_quests)

    override fun loadQuests() {
        viewModel.loadAll()
    }

    /**
     * Only row.id goes into the bundle; viewType and position are ignored.
     */
    override fun onRowClicked(row: Quest, viewType: Int, position: Int) {
        val bundle = Bundle().putQuestId(row.id)
        findNavController().navigate(R.id.action_questsListFragment_to_feature_quest_detail, bundle)
    }

}
