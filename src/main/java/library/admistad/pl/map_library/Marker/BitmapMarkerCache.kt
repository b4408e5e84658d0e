/*
 * Stores marker bitmaps in memory by integer id, in a least-recently-used cache whose capacity by
 * default comes from the maximum heap divided by 1024.
 */
package library.admistad.pl.map_library.Marker

import android.graphics.Bitmap
import androidx.collection.LruCache

class BitmapMarkerCache(cacheSize: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()) {

    private val cache = LruCache<Int, Bitmap>(cacheSize)

    fun addBitmapToMemoryCache(id: Int, bitmapDescriptor: Bitmap) {
        synchronized(cache) {
            // Only the first bitmap stored for an id is kept, and later ones are ignored until the
            // entry is evicted.
            if (cache.get(id) == null) {
                cache.put(id, bitmapDescriptor)
            }

        }
    }

    fun getCategoryMarker(id: Int): Bitmap? {
        return cache.get(id)
    }
}
