/*
 * Supplies the map info window for a place marker, filling one lazily inflated view with the
 * item's medium thumbnail and its name.
 */
package pl.norririo.treespot.appGuide.poi

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.Marker
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class PoiInfoWindowAdapter(context: Context) : AbstractClusterInfoAdapter<Poi>(context) {

    /**
     * One view is reused for every marker, so each call overwrites the previous marker's content.
     */
    private var view: View? = null

    override fun getInfoWindow(marker: Marker, itemFromMarker: Poi?): View? {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.simple_info_window_row, null)
        }
        return view!!.apply {
            // With no item the view is returned as is, still showing whatever the last item set.
            itemFromMarker?.let {
                loadImageFromUrl((itemFromMarker.item.getThumbPhoto(ImageSize.MEDIUM) as Photo.Url).url, findViewById(R.id.item_image), marker)
                findViewById<TextView>(R.id.item_name).text = itemFromMarker.item.name
            }
        }
    }

    override fun getInfoContents(marker: Marker, itemFromMarker: Poi?): View? = null
}
