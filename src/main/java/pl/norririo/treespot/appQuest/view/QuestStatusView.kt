/*
 * TextView that styles itself when it is built: theme colors for background and text, centered
 * text, small even padding and a minimum width.
 */
package pl.norririo.treespot.appQuest.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import pl.norririo.framework.core.extensions.getAttrColorRes
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.setTextColorResource
import pl.norririo.treespot.appQuest.R

class QuestStatusView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        // The theme attributes are first resolved to color resources, so the colors follow
        // whichever theme is active.
        setBackgroundColor(context.loadColor(context.getAttrColorRes(R.attr.colorPrimary)))
        val padding = context.dip(2)
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER
        minWidth = context.dip(100)
        setTextColorResource(context.getAttrColorRes(R.attr.colorSecondary))
    }
}
