package library.admistad.pl.map_library.TileProvider.OsmProvider

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

/**
 * For dense screens: each tile is drawn from the four 256 px tiles of the next zoom level below it,
 * so one 512 px tile shows them at full detail.
 */
class CanvasTileProvider(private val provider: TileProvider) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        val bitmap = Bitmap.createBitmap(TILE_SIZE * 2, TILE_SIZE * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        var drawn = false
        for (i in 0..1) for (j in 0..1) {
            val data = provider.getTile(x * 2 + i, y * 2 + j, zoom + 1)?.data ?: continue
            val part = BitmapFactory.decodeByteArray(data, 0, data.size) ?: continue
            canvas.drawBitmap(Bitmap.createScaledBitmap(part, TILE_SIZE, TILE_SIZE, true), (i * TILE_SIZE).toFloat(), (j * TILE_SIZE).toFloat(), null)
            drawn = true
        }
        if (!drawn) return TileProvider.NO_TILE
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        return Tile(TILE_SIZE * 2, TILE_SIZE * 2, bytes)
    }

    private companion object {
        const val TILE_SIZE = 256
    }
}
