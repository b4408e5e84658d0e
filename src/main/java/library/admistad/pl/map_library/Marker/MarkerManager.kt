/*
 * Turns category ids into marker icons. It returns a cached bitmap, or loads and caches one
 * through the given loader. If neither gives a bitmap, it falls back to a scaled default drawable.
 */
package library.admistad.pl.map_library.Marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

@Deprecated("Use PoiCreator")
open class MarkerManager(protected val context: Context, private val defaultMarkerId: Int, cacheSize: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()) {

    private val cache = BitmapMarkerCache(cacheSize)
    var defaultMarkerWidth: Int = 100
    var defaultMarkerHeight: Int = 100

    /**
     * Computed again on every read, so each fallback decodes and scales the resource anew with the
     * current width and height.
     */
    private val defaultMarker: BitmapDescriptor
        get() = getSmallMarker(defaultMarkerId)

    fun getMarker(id: Long, loader: () -> Bitmap?): BitmapDescriptor {
        var categoryMarker = cache.getCategoryMarker(id.toInt())

        if (categoryMarker == null) {

            // A null result is not cached, so the loader runs again on the next request for this
            // id.
            categoryMarker = loader()

            if (categoryMarker != null) {
                cache.addBitmapToMemoryCache(id.toInt(), categoryMarker)
            }
        }

        return if (categoryMarker != null) BitmapDescriptorFactory.fromBitmap(categoryMarker) else defaultMarker
    }

    private fun getSmallMarker(resourceId: Int): BitmapDescriptor {
        // The resource must resolve to a BitmapDrawable, or the cast throws ClassCastException.
        val imageBitmap = (context.resources.getDrawable(resourceId) as BitmapDrawable).bitmap
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(imageBitmap, defaultMarkerWidth, defaultMarkerHeight, false))
    }
}
