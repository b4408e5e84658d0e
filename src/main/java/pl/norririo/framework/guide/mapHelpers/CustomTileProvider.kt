/*
 * Serves map tiles from PNG files in the app's assets laid out as folder/zoom/x/y, caching each
 * file's bytes in a concurrent map keyed by asset path. loadTilesFromAssets fills the cache by
 * walking the whole tree, while getTile answers from the cache or reads the asset on a miss,
 * returning null when it cannot. Every tile is declared 512 by 512.
 */
package pl.norririo.framework.guide.mapHelpers

import android.content.Context

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap

// CustomTileProvider extending the TileProvider Class to use custom Tiles to the Map
class CustomTileProvider(private val context: Context, private val folder: String) : TileProvider {

    private val SIZE = 512
    /**
     * Keys are full asset paths, so a preloaded file named y.png.tile is still found by getTile's
     * second lookup.
     */
    private val tiles = ConcurrentHashMap<String, Tile>()

    // Assets are laid out as folder/zoom/x/y
    fun loadTilesFromAssets() {
        val am = context.assets
        var `is`: InputStream? = null
        try {
            for (level in am.list(folder) ?: arrayOf<String>()) {
                for (x in am.list(folder + File.separator + level) ?: arrayOf<String>()) {
                    for (y in am.list(folder + File.separator + level + File.separator + x)
                            ?: arrayOf<String>()) {
                        val fullPath = folder + File.separator + level + File.separator + x + File.separator + y
                        `is` = am.open(fullPath)
                        tiles[fullPath] = Tile(SIZE, SIZE, createTile(`is`))
                        `is`.close()

                        val xInt = x.toInt()
                        // Keeps the text before the first dot, e.g. 12.png.tile gives 12; a
                        // non-numeric name throws NumberFormatException, which escapes this
                        // method.
                        val yArray = y.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val yInt = yArray[0].toInt()
                        val levelInt = level.toInt()

                        getTile(xInt, yInt, levelInt)
                    }
                }
            }
        } catch (e: IOException) {
            // An IOException ends the whole walk; tiles cached before it remain.
            e.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {

        var `is`: InputStream? = null

        val folderPath = folder + File.separator + zoom + File.separator + x + File.separator + y + ".png"
        val folderPathTile = folder + File.separator + zoom + File.separator + x + File.separator + y + ".png" + ".tile"
        // Tries the .png key first, then the .png.tile key that preloading may have stored.
        if (tiles.containsKey(folderPath)) {
            return tiles[folderPath]
        }
        if (tiles.containsKey(folderPathTile)) {
            return tiles[folderPathTile]
        }
        try {
            // On a miss the asset y.png is read and cached; concurrent misses may read it twice,
            // the last put winning.
            `is` = context.assets.open(folderPath)
            val tile = Tile(SIZE, SIZE, createTile(`is`))
            tiles[folderPath] = tile
            `is`.close()
            return tile
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (`is` != null)
                try {
                    `is`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

        }
        return null
    }

    @Throws(IOException::class)
    private fun createTile(input: InputStream): ByteArray {
        val baos = ByteArrayOutputStream()
        readBytes(input, baos)
        return baos.toByteArray()
    }

    @Throws(IOException::class)
    private fun readBytes(input: InputStream, out: OutputStream): Long {
        var bytesCopied: Long = 0
        // Copies 4096-byte chunks until read returns -1; a 10,000-byte tile takes three reads plus
        // the final -1.
        val buffer = ByteArray(4096)
        var bytes = input.read(buffer)
        while (bytes != -1) {
            out.write(buffer, 0, bytes)
            bytesCopied += bytes.toLong()
            bytes = input.read(buffer)
        }
        return bytesCopied
    }
}
