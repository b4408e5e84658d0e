/*
 * Builds marker bitmaps for IndexedPoi map items. Each item is keyed by its item's raw id and
 * drawn as a text marker showing its index on the trip marker drawable, tinted with the primary
 * colour. If building the marker throws a GlideException, the item gets a null bitmap.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.content.Context
import android.graphics.Bitmap

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.engine.GlideException

import library.admistad.pl.map_library.Clustering.DefaultCachedIconGenerator

import pl.norririo.treespot.appGuide.R

class TripPoiIconGenerator(private val context: Context) : DefaultCachedIconGenerator<IndexedPoi>(context = context) {
    override fun getClusterItemKey(clusterItem: IndexedPoi): Int {
        return clusterItem.item.id.rawValue
    }

    override fun getCachedClusterItemIcon(clusterItem: IndexedPoi): Bitmap? {
        try {
            return MarkerUtils.createTextMarkerOption(
                context,
                clusterItem.index,
                R.drawable.trip_marker,
                ContextCompat.getColor(context, R.color.colorPrimary),
                20
            )
        } catch (ignore: GlideException) {
            // no icon when the marker can't be created
        }
        return null
    }
}
