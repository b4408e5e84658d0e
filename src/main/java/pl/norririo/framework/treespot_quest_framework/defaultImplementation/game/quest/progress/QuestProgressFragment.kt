/*
 * Hosts the quest progress panel and passes the current game and game count to a lazily built
 * BaseQuestProgressBinder.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.progress

import android.os.Bundle
import android.view.ViewGroup

import pl.norririo.framework.core.base.lazyFragment
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R

open class QuestProgressFragment : ArgumentProcessorFragment() {

    override val layoutId: Int = R.layout.fragment_quest_progress

    protected open val questProgressBinder: BaseQuestProgressBinder by lazyFragment { BaseQuestProgressBinder(view as ViewGroup, requireContext()) }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The panel starts from an empty state: with 0 of 0 the text shows 0% and the bar is set
        // to 1, until rebind supplies real counts.
        questProgressBinder.bind(0, 0)
    }

    fun rebind(currentGame: Int, gameSize: Int) {
        questProgressBinder.bind(currentGame, gameSize)
    }
}
