/*
 * Binds one trip row: category image, trip length and duration, item image with a no_photo
 * fallback, name and location block. Bind runs inside with(itemView), so each helper is a View
 * extension whose findViewById searches only this row. Both branches of the location step set
 * visibility, because a recycled row would otherwise keep the previous trip's setting.
 */
package pl.norririo.treespot.appGuide.trip.list.recyclerView

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class TripViewHolder(itemView: View) : BaseViewHolder<Trip>(itemView) {
    override fun bind(position: Int, entity: Trip): Unit = with(itemView) {
        loadCategoryImage(entity)
        loadTripAttributes(entity)
        loadItemImage(
            entity,
            findViewById(R.id.item_image),
            R.drawable.no_photo
        )
        loadItemName(entity, findViewById(R.id.item_name))
        // loadLocation fills the distance text and arrow and reports success. The whole
        // location-info group is shown on true and hidden on false.
        if (loadLocation(
                entity,
                findViewById(R.id.item_distance_text),
                findViewById(R.id.item_distance_arrow)
            )
        ) {
            findViewById<View>(R.id.item_location_info).showView()
        } else {
            findViewById<View>(R.id.item_location_info).hideView()
        }
    }

    private fun View.loadTripAttributes(entity: Trip) {
        val distance = entity.distance.toString(Meter.textKmMeterFormatter)
        // The safe calls skip the text silently if the inflated layout has no trip_length or
        // trip_duration view.
        findViewById<AppCompatTextView>(R.id.trip_length)?.text = distance
        findViewById<AppCompatTextView>(R.id.trip_duration)?.text = entity.duration.toString(Second.textMinuteFormatter)
    }

    private fun View.loadCategoryImage(entity: Trip) {
        // The image is loaded only if the row contains a category image view. Otherwise the step
        // does nothing.
        findViewById<ImageView>(R.id.item_category_image)?.let { imageView ->
            entity.getCategoryPhoto(ImageSize.MEDIUM).load(imageView).loadInto(imageView)
        }
    }
}
