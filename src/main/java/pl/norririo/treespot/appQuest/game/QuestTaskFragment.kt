/*
 * Plugs a quiz-task view model, a default task binder and the task layout into the abstract quest
 * task fragment.
 */
package pl.norririo.treespot.appQuest.game

import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import pl.norririo.framework.treespot_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskViewModel
import pl.norririo.treespot.appQuest.R

class QuestTaskFragment(): AbstractQuestTaskFragment() {

    /**
     * Created lazily on first read and kept in this fragment's own ViewModelStore, so one instance
     * lasts across configuration changes.
     */
    override val questTaskViewModel: AbstractQuestTaskViewModel by lazy {
        ViewModelProviders.of(this).get(QuizTaskViewModel::class.java)
    }

    /**
     * Built on first read from the fragment's root view, so it must not be read before the view
     * exists, since casting a null view fails.
     */
    override val questTaskBinder: BaseQuestTaskBinder by lazy { BaseQuestTaskBinder(view as ViewGroup, requireContext(), childFragmentManager) }

    override val layoutId: Int
        get() = R.layout.fragment_quest_task

}
