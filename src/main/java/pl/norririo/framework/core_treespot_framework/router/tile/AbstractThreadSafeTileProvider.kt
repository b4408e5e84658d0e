/*
 * Renders one tile per getTile call: it builds a TileProjection for the tile's x, y and zoom,
 * takes the calling thread's reusable 512×512 ARGB bitmap, clears it, lets the subclass draw on it
 * through onDraw with a new TilePaint, and returns the bitmap as PNG bytes. Bitmaps are held in a
 * ThreadLocal, so concurrent calls on different threads draw into separate bitmaps.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

abstract class AbstractThreadSafeTileProvider : TileProvider {
    /**
     * Width and height of a tile in pixels.
     */
    protected val tileSize = 512

    private val tlBitmap: BitMapThreadLocal = BitMapThreadLocal()

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        val projection = TileProjection(tileSize, x, y, zoom)

        val newBitmap = newBitmap
        val canvas = Canvas(newBitmap)

        onDraw(canvas, projection, TilePaint())

        val bs = bitmapToByteArray(newBitmap)

        return Tile(tileSize, tileSize, bs)
    }

    private val newBitmap: Bitmap
        get() {
            val bitmap = tlBitmap.get()!!
            // The bitmap is reused for every tile drawn on this thread, so the previous tile's
            // pixels must be cleared first.
            bitmap.eraseColor(Color.TRANSPARENT)
            return bitmap
        }

    private fun bitmapToByteArray(bm: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    inner class BitMapThreadLocal : ThreadLocal<Bitmap?>() {
        override fun initialValue(): Bitmap {
            return Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888)
        }
    }

    protected fun buildPath(points: List<Point>): Path {
        val path = Path()
        // The first point opens the path with moveTo and each later point adds a straight segment;
        // an empty list yields an empty Path.
        var start = true
        for (point in points) {
            if (start) {
                start = false
                path.moveTo(point.x.toFloat(), point.y.toFloat())
            } else {
                path.lineTo(point.x.toFloat(), point.y.toFloat())
            }
        }
        return path
    }

    abstract fun onDraw(canvas: Canvas, projection: TileProjection, paint: CustomPaint)



}
