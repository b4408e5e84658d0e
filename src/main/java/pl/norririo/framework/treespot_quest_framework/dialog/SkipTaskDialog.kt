/*
 * A confirmation dialog for skipping a quest task, with a cancel button and a confirm button.
 */
package pl.norririo.framework.treespot_quest_framework.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.view_utils_library.onClick

/**
 * Asks whether to skip the current task. The host sets [skipTask] when the dialog is attached.
 */
class SkipTaskDialog : DialogFragment() {

    /**
     * When this is unset, confirming only dismisses the dialog.
     */
    var skipTask: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_skip_task, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The left button dismisses the dialog without calling skipTask.
        view.findViewById<TextView>(R.id.left_button).onClick { dismiss() }
        view.findViewById<TextView>(R.id.right_button).onClick {
            // The callback runs before dismiss, while the dialog is still shown.
            skipTask?.invoke()
            dismiss()
        }
    }
}
