package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel

import android.view.ViewGroup
import pl.norririo.framework.core.base.lazyFragment
import pl.norririo.framework.core.views.fullScreenAware.FullScreenAwareSlidingPanel
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

abstract class AbstractQuestDescriptionFragment : ArgumentProcessorFragment() {

    /**
     * Built on first access from the fragment's root view, and again for each new view, so it must
     * not be touched before the view exists or after it is destroyed.
     */
    protected open val questDescriptionBinder: BaseQuestDescriptionBinder by lazyFragment {
        BaseQuestDescriptionBinder(
            view as ViewGroup, context!!
        )
    }

    /**
     * Does nothing when the quest has no games; if the current game is absent the index is -1 and
     * the counter shows 0.
     */
    fun rebind(quest: Quest, currentGame: QuestGame) {
        quest.games?.let { allGames ->
            questDescriptionBinder.bind(
                currentGame,
                allGames.indexOfFirst { game -> game.id == currentGame.id },
                allGames.size
            )
        }
    }

    fun observePanel(slidingPanelView: FullScreenAwareSlidingPanel) {
        questDescriptionBinder.bindPanel(slidingPanelView)
    }
}
