/*
 * Shows the end-of-game dialog with a close button and a summary button. Each button calls its
 * callback, if one is set, and then dismisses the dialog. The callbacks are plain fields and are
 * not saved, so after recreation they stay null until the host sets them again.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R

class QuestEndGameDialog : DialogFragment(){

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_end_game, container, false)
    }

    /**
     * Receives the quest id read from the arguments, as resolved in onViewStateRestored.
     */
    var onSummaryClick: ((Int) -> Unit)? = null

    var onCloseClick: (() -> Unit)? = null

    /**
     * Runs after each view creation, so the button listeners are bound again whenever the view is
     * rebuilt.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Falls back to 0 when there are no arguments or getQuestId yields null.
        val questId: Int = arguments?.getQuestId() ?: 0

        requireView().findViewById<ImageView>(R.id.close_button).onClick {
            onCloseClick?.invoke()
            dismiss()
        }

        requireView().findViewById<MaterialButton>(R.id.summary_button).onClick {
            onSummaryClick?.invoke(questId)
            dismiss()
        }
    }
}
