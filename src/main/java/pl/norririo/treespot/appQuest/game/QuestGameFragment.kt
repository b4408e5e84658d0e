/*
 * Supplies the app's own parts for the framework's quest game screen: a view model, a description
 * panel, a map fragment, a layout and a game dialog, which the base class then drives. When the
 * quest finishes, its id is queued in GamesPreferences for sending and an end dialog is shown with
 * that id in its arguments. onAttachFragment wires the dialog's close and summary callbacks, both
 * of which finish the activity. After load and on each help change the description panel is cast
 * to DescriptionFragment, so it must keep that type.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.AbstractQuestGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel.AbstractQuestDescriptionFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.AbstractGameDialog
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.BaseQuestMapFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game.GamesPreferences
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.QuestId

class QuestGameFragment : AbstractQuestGameFragment() {
    override val questViewModel: AbstractQuestViewModel by lazy {
        ViewModelProviders.of(this)[QuestGameDetailViewModel::class.java]
    }

    override var descriptionFragment: AbstractQuestDescriptionFragment =
        DescriptionFragment()

    /**
     * The map fragment is assigned at construction, so it is set before any lifecycle callback of
     * the base class can read it.
     */
    init { mapFragment = QuestMapFragment() }

    override val layoutId: Int = R.layout.fragment_main_quest_game

    override val gameDialog: AbstractGameDialog = GameDialog()



    override fun onQuestFinished(quest: Quest?) {
        // quest!! throws a NullPointerException if the base class passes null. The id is queued as
        // a string before the dialog is shown.
        GamesPreferences().addGameToSend(quest!!.id.toString())
        QuestEndGameDialog().also { dialog ->
            Bundle().also { bundle ->
                bundle.putQuestId(quest.id)
                dialog.arguments = bundle
            }

            dialog.show(childFragmentManager, "quest_end_dialog")
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        // The callbacks are set on attach rather than at creation, so a dialog that
        // childFragmentManager restores after recreation gets them too.
        if (childFragment is QuestEndGameDialog) {
            childFragment.onCloseClick = { finishActivity() }
            // The summary path finishes the activity first, then reports the id wrapped in
            // QuestId.
            childFragment.onSummaryClick = { id ->
                finishActivity()
                QuestFinishedListener.onQuestFinished(QuestId(id))
            }
        }
    }

    override fun onQuestLoaded(quest: Quest, questPlay: QuestPlay) {
        super.onQuestLoaded(quest, questPlay)

        (descriptionFragment as DescriptionFragment).apply {
            // Forwards the panel's dialog requests to this fragment's dialogAction, always passing
            // true as the second argument.
            dialogAction = { this@QuestGameFragment.dialogAction(it, true) }
        }

    }

    override fun onHelpTypeChanged(helpType: HelpType) {
        super.onHelpTypeChanged(helpType)

        (descriptionFragment as DescriptionFragment).apply {
            // Runs after the base class has handled the new help type.
            setHelpListener(helpType)
        }
    }
}
