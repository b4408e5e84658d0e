/*
 * A dialog fragment that shows the report-sent layout; its confirm button runs an optional
 * callback and then closes the dialog.
 */
package pl.norririo.treespot.powiatKlodzki.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.powiatKlodzki.R

class ReportSentDialog: DialogFragment() {

    /**
     * A plain field, not saved in the bundle, so after the dialog is recreated it is null until
     * set again. While null, the button only dismisses.
     */
    var onConfirmClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_report_sent, container, false)
    }

    /**
     * The listener is attached here, after onCreateView has made the view, so requireView finds
     * the button.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        requireView().findViewById<Button>(R.id.confirm_button).apply {
            onClick {
                onConfirmClick?.invoke()
                dismiss()
            }
        }
    }
}
