/*
 * Checked text view that toggles its own checked state when clicked.
 */
package pl.norririo.treespot.appGuideUi.checkableText

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckedTextView
import pl.norririo.library.view_utils_library.onClick

class CheckableText(context: Context, attrs: AttributeSet?) : CheckedTextView(context, attrs) {

    var onUserChangeCheck: ((Boolean) -> Unit)? = null

    init {
        onClick {
            isChecked = !isChecked
            // Runs only from the click handler, so setting isChecked in code never fires this
            // callback.
            onUserChangeCheck?.invoke(isChecked)
        }
    }
}
