/*
 * Shows info items in one horizontal LinearLayout inside the scroll view. setInfoItems rebuilds
 * the row from scratch. The chosen line colour is stored and applied again to rebuilt items, so
 * the two setters may be called in either order.
 */
package pl.norririo.library.info_pager_library

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A row of info items that scrolls sideways; each item has a line under it in the line colour.
 */
class HorizontalInfoPager(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    /**
     * A HorizontalScrollView takes a single child, so all items go into this row.
     */
    private val container = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    @ColorRes
    private var lineColor: Int? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(container)
    }

    fun setInfoItems(items: List<InfoItem>) {
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        items.forEach { item ->
            container.addView(inflater.inflate(R.layout.info_item_horizontal, container, false).apply { bindInfoItem(item) })
        }
        // Items inflated after a colour was chosen get that colour too.
        lineColor?.let { setLineColor(it) }
    }

    /**
     * Takes a colour resource id, which is resolved to a colour for each line.
     */
    fun setLineColor(@ColorRes color: Int) {
        lineColor = color
        for (i in 0 until container.childCount) {
            container.getChildAt(i).findViewById<View>(R.id.info_item_line)
                .setBackgroundColor(ContextCompat.getColor(context, color))
        }
    }
}
