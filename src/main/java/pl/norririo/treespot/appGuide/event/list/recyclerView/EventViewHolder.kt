/*
 * Binds one Event to a list row. Each bind call looks up its views by id in itemView and fills
 * four things: the category icon, the place photo, a split start date and the name. The category
 * image and the two date views may be missing from the layout, so their lookups allow null. The
 * photos come from the Event's own loaders at a requested ImageSize.
 */
package pl.norririo.treespot.appGuide.event.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.event.Event

class EventViewHolder(itemView: View) : BaseViewHolder<Event>(itemView) {

    override fun bind(position: Int, entity: Event) {
        loadCategoryImage(itemView, entity)
        loadPlaceImage(itemView, entity)
        loadStartDate(entity.startDate)
        itemView.findViewById<TextView>(R.id.item_name).text = entity.name
    }

    private fun loadStartDate(startDate: Date) {
        // The newline in the pattern splits day and month over two lines, so 5 March shows "05"
        // above "Mar" in an English default locale.
        itemView.findViewById<TextView>(R.id.event_date_top)?.text = startDate.toDefaultString(SimpleDateFormat("dd\nMMM"))
        // The "HH" pattern gives a 24-hour clock, so 14:05 shows as 14:05.
        itemView.findViewById<TextView>(R.id.event_date_bottom)?.text = startDate.toDefaultString(SimpleDateFormat("HH:mm"))
    }

    private fun loadPlaceImage(root: View, entity: Event) {
        // The place photo is asked for at XXLARGE. The no_photo drawable shows while it loads and
        // stays if loading fails.
        entity.getThumbPhoto(
            ImageSize.XXLARGE
        )
            .load(root.findViewById<ImageView>(R.id.item_image))
            .addPlaceholder(R.drawable.no_photo)
            .errorRes(R.drawable.no_photo)
            .loadInto(root.findViewById<ImageView>(R.id.item_image))
    }

    private fun loadCategoryImage(root: View, entity: Event) {
        // Rows whose layout lacks the category view return here and load no category image.
        val imageView = root.findViewById<ImageView>(R.id.item_category_image) ?: return
        entity.getCategoryPhoto(ImageSize.MEDIUM).load(imageView).loadInto(imageView)
    }
}
