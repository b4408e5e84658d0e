package pl.norririo.library.info_pager_library

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * One action of an info pager (call, e-mail, www, navigate, map): a disabled item is shown dimmed
 * and does not react to clicks.
 */
class InfoItem(
    @DrawableRes val icon: Int,
    val title: String,
    val description: String,
    val enabled: Boolean,
    val onClick: () -> Unit
)

/**
 * Fills an item view of the info pager layouts with the item.
 */
internal fun View.bindInfoItem(item: InfoItem) {
    findViewById<ImageView>(R.id.info_item_icon).setImageResource(item.icon)
    findViewById<TextView>(R.id.info_item_title).text = item.title
    findViewById<TextView>(R.id.info_item_description).apply {
        text = item.description
        // An empty description is removed from the layout rather than left as a blank line.
        visibility = if (item.description.isEmpty()) View.GONE else View.VISIBLE
    }
    isEnabled = item.enabled
    alpha = if (item.enabled) 1f else 0.4f
    /**
     * Setting a listener makes the view clickable again. That is why isClickable is set after this
     * line, which keeps disabled items unclickable.
     */
    if (item.enabled) setOnClickListener { item.onClick() } else setOnClickListener(null)
    isClickable = item.enabled
}
