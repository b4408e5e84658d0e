/*
 * Shows a confirmation dialog for resetting a quest. The quest id comes from the fragment
 * arguments, and the reset button passes it to a callback set by the host before dismissing. The
 * cancel and close buttons only dismiss.
 */
package pl.norririo.treespot.appQuest.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton

import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId

class ResetQuestDialog : DialogFragment() {

    /**
     * If this is null, the reset button only dismisses the dialog. It is a plain property and not
     * part of the arguments.
     */
    var onResetClick: ((QuestId) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_reset_quest, container, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // When the arguments hold no quest id, QuestId(-1) is passed to the callback.
        val questId = arguments?.getQuestId() ?: QuestId(-1)

        requireView().findViewById<MaterialButton>(R.id.cancel_button).onClick {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.close_button).onClick {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.reset_button).onClick {
            onResetClick?.invoke(questId)
            dismiss()
        }
    }
}
