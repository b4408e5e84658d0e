/*
 * Lays out CheckableText rows vertically and keeps one of them selected, like a radio group. Each
 * child passed through addView(View) is recorded and given a check listener. When the user checks
 * a child, or a child arrives already checked, all other recorded children are unchecked and that
 * child becomes checked.
 */
package pl.norririo.treespot.appGuideUi.checkableText

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class CheckableTextGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val checkableTextList = mutableListOf<CheckableText>()
    /**
     * Holds the child that was checked last; it is not cleared when the user unchecks that child.
     */
    var checked: CheckableText? = null

    init {
        orientation = VERTICAL
    }

    override fun addView(child: View?) {
        if (child is CheckableText) {
            onNewViewAdded(child)
            super.addView(child)
        } else {
            throw IllegalArgumentException("CheckableTextGroup accept only CheckableText")
        }
    }

    private fun onNewViewAdded(view: CheckableText) {
        checkableTextList.add(view)
        view.onUserChangeCheck = { isChecked ->
            if (isChecked) {
                resetOthers(view)
                checked = view
            }
        }

        if (view.isChecked) {
            resetOthers(view)
            checked = view
        }
    }

    private fun resetOthers(checkableText: CheckableText) {
        checkableTextList.filter { it != checkableText }.forEach {
            it.isChecked = false
        }
    }
}
