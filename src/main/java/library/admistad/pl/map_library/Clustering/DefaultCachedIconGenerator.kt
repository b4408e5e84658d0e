/*
 * Provides cluster item marker icons from a bitmap cache keyed by an integer per item. On a miss
 * it asks the subclass for a bitmap, and if there is none it falls back to the parent generator's
 * icon. The cache instance lives as long as the generator, so items with equal keys reuse one
 * bitmap.
 */
package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.graphics.Bitmap

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import library.admistad.pl.map_library.Marker.BitmapMarkerCache

abstract class DefaultCachedIconGenerator<T : ClusterItem>(context: Context,
                                                           private val cache: BitmapMarkerCache = BitmapMarkerCache())
    : DefaultIconGenerator<T>(context) {

    override fun getClusterItemIcon(clusterItem: T): BitmapDescriptor {

        // A cache hit returns at once and skips building the bitmap.
        cache.getCategoryMarker(getClusterItemKey(clusterItem))?.let {
            return BitmapDescriptorFactory.fromBitmap(it)
        }

        val icon = getCachedClusterItemIcon(clusterItem)
        if (icon != null) {
            // Only non-null bitmaps are stored, so a null result is asked for again on the next
            // call, and the parent's fallback icon is never cached.
            cache.addBitmapToMemoryCache(getClusterItemKey(clusterItem), icon)
            return BitmapDescriptorFactory.fromBitmap(icon)
        } else {
            return super.getClusterItemIcon(clusterItem)
        }
    }

    /**
     * Returning null selects the parent generator's default icon.
     */
    abstract fun getCachedClusterItemIcon(clusterItem: T): Bitmap?
    abstract fun getClusterItemKey(clusterItem: T): Int
}
