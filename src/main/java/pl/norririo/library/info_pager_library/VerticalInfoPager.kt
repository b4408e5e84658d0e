/*
 * Stacks info items in this LinearLayout itself, binding them like the horizontal pager; each
 * setInfoItems call replaces all earlier item views.
 */
package pl.norririo.library.info_pager_library

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * Info items one under another.
 */
class VerticalInfoPager(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setInfoItems(items: List<InfoItem>) {
        // Clears the old items so a call with an empty list leaves the pager empty.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        items.forEach { item ->
            addView(inflater.inflate(R.layout.info_item_vertical, this, false).apply { bindInfoItem(item) })
        }
    }
}
