/*
 * Fills one place row with its category icon, city name, photo, name and distance. bind calls the
 * shared treespotCommon loaders for the photo, name and location, and private helpers for the
 * category image and address. Views looked up with nullable types may be missing from the row
 * layout, and in that case they are skipped without error.
 */
package pl.norririo.treespot.appGuide.place.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class PlaceViewHolder(itemView: View) : BaseViewHolder<Place>(itemView) {
    override fun bind(
        position: Int,
        entity: Place,
    ) {
        loadCategoryImage(itemView, entity)
        loadAddress(itemView, entity.cityName)
        loadItemImage(entity, itemView.findViewById(R.id.item_image), R.drawable.no_photo)
        loadItemName(entity, itemView.findViewById(R.id.item_name))
        // loadLocation fills the distance text and arrow. Its Boolean result decides whether the
        // whole location block is shown or hidden.
        if (loadLocation(entity,
                itemView.findViewById(R.id.item_distance_text),
                itemView.findViewById(R.id.item_distance_arrow),
            )
        ) {
            itemView.findViewById<View?>(R.id.item_location_info)?.showView()
        } else {
            itemView.findViewById<View?>(R.id.item_location_info)?.hideView()
        }
    }

    private fun loadAddress(
        itemView: View,
        address: String,
    ) {
        itemView.findViewById<TextView?>(R.id.item_address)?.apply {
            text = address
            // The text is set before the empty check, so a recycled row never keeps the previous
            // place's address. An empty city name hides the field.
            if (address.isEmpty()) {
                hideView()
            } else {
                showView()
            }
        }
    }

    private fun loadCategoryImage(
        itemView: View,
        entity: Place,
    ) {
        itemView.findViewById<ImageView?>(R.id.item_category_image)?.apply image@{
            // Requests the category photo at MEDIUM size and loads it into this ImageView. The
            // image label makes this refer to the ImageView inside apply.
            entity.getCategoryPhoto(ImageSize.MEDIUM).load(this@image).loadInto(this@image)
        }
    }
}
