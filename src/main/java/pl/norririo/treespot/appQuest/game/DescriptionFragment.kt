/*
 * Shows the quest description panel and sets up its hint button to open a help dialog that fits
 * the current help stage. setHelpListener uses requireView, so it must run while the fragment's
 * view exists. Every help type except NONE shows the button and opens a DialogManager built from
 * an AbstractQuestSettings value under one tag. When such a dialog is attached as a child,
 * onAttachFragment links its left button to dialogAction, which passes the dialog type to the
 * host.
 */
package pl.norririo.treespot.appQuest.game

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel.AbstractQuestDescriptionFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R

class DescriptionFragment : AbstractQuestDescriptionFragment() {
    override val layoutId: Int = R.layout.fragment_description_panel

    /**
     * Set by the host to receive the dialog type of the hint dialog whose left button was pressed;
     * while it is null, presses do nothing.
     */
    var dialogAction: ((DialogType) -> Unit)? = null

    private val questSettings: AbstractQuestSettings by inject()

    /**
     * All hint dialogs share this tag in the child fragment manager, whichever help type opened
     * them.
     */
    private val hintDialog: String = "hintDialog"

    /**
     * Throws IllegalStateException before the view is created or after it is destroyed, because
     * requireView does.
     */
    fun setHelpListener(helpType: HelpType) {
        when (helpType) {
            // NONE only hides the button; it does not remove a click listener set by an earlier
            // call.
            HelpType.NONE -> {
                requireView().findViewById<ImageView>(R.id.hint_button)?.visibility = View.GONE
            }
            HelpType.MOVE_TO_START -> {
                requireView().findViewById<ImageView>(R.id.hint_button)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.hint_button)?.onClick {
                    DialogManager.init(questSettings.MOVE_TO_START).show(childFragmentManager, hintDialog)
                }
            }
            HelpType.SHOW_MARKER -> {
                requireView().findViewById<ImageView>(R.id.hint_button)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.hint_button)?.onClick {
                    DialogManager.init(questSettings.MARKER_SHOW).show(childFragmentManager, hintDialog)
                }
            }
            HelpType.MOVE_TO_GAME -> {
                requireView().findViewById<ImageView>(R.id.hint_button)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.hint_button)?.onClick {
                    DialogManager.init(questSettings.RUN_GAME).show(childFragmentManager, hintDialog)
                }
            }
        }
    }

    /**
     * Runs for each child fragment attached, including ones the fragment manager restores. A
     * DialogManager whose type or dialogType is null gets no listener.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        // Forwards the dialog's left button click to dialogAction
        (childFragment as? DialogManager)?.let { fragment ->
            fragment.type?.dialogType?.let { dialogType ->
                fragment.leftButtonListener = {
                    dialogAction?.invoke(dialogType)
                }
            }
        }
    }

}
