/*
 * Fills a map info window for an IndexedPoi. One row view is inflated on the first call and reused
 * for every later marker. Its image and name fields are then set from the item, with the medium
 * thumbnail URL loaded through the inherited loadImageFromUrl and the marker passed along.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class TripPoiInfoWindowAdapter(context: Context) : AbstractClusterInfoAdapter<IndexedPoi>(context) {
    private var view: View? = null

    override fun getInfoContents(marker: Marker, itemFromMarker: IndexedPoi?): Nothing? = null

    override fun getInfoWindow(marker: Marker, item: IndexedPoi?): View? {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.simple_info_window_row, null)
        }
        view?.let {
            // With a null item nothing is rebound, so the reused view keeps whatever the previous
            // marker showed.
            item?.let { data ->
                val imageRow =
                    (data.item.getThumbPhoto(ImageSize.MEDIUM) as Photo.Url).url
                val image = it.findViewById<ImageView>(R.id.item_image)
                loadImageFromUrl(imageRow, image, marker)
                val name = it.findViewById<TextView>(R.id.item_name)
                name.text = data.item.name
            }
        }
        return view
    }
}
