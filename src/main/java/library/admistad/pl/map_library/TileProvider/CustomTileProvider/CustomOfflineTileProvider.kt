/*
 * Serves map tiles to a Google Maps tile overlay by reading a cached file first and downloading
 * the tile only when no file exists or the file cannot be opened. The cache path comes from
 * TileUtils.getFilePath, and the download URL comes from formatting tileSource with zoom, x and y.
 * Every tile is reported as 512 by 512 pixels.
 */
package library.admistad.pl.map_library.TileProvider.CustomTileProvider

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import library.admistad.pl.map_library.TileProvider.TileStreamUtils
import library.admistad.pl.map_library.TileProvider.TileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

class CustomOfflineTileProvider(private val directory: String, private val folder: String, private val tileSource: String): TileProvider {
    private val SIZE = 512

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val file = File(TileUtils.getFilePath(directory, folder, zoom, x, y))

        if(file.exists()){
            try {
                val stream = FileInputStream(file)
                stream.use {
                    // use closes the file stream after its bytes are read, even though the return
                    // leaves the block from inside.
                    return Tile(SIZE, SIZE, TileStreamUtils.loadTile(it))
                }
            } catch (e: FileNotFoundException) {
                // the cached file is unreadable, download the tile instead
            } catch (e: IOException){
                e.printStackTrace()
                // A read error on an existing file gives NO_TILE without trying the network, while
                // FileNotFoundException falls through to the download below.
                return TileProvider.NO_TILE
            }
        }

        // A tileSource that yields a malformed URL gives NO_TILE.
        val url = getTileUrl(x, y, zoom) ?: return TileProvider.NO_TILE

        return try {
            val inputStream = url.openStream()
            val buffer = TileStreamUtils.loadTile(inputStream)

            Tile(SIZE, SIZE, buffer)
        } catch (e: IOException) {
            e.printStackTrace()
            TileProvider.NO_TILE
        }

    }

    private fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        var tileURL: URL? = null
        try {
            tileURL = URL(getTileURLString(zoom, x, y))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        return tileURL
    }
    private fun getTileURLString(zoom: Int, x: Int, y: Int): String{
        // tileSource is a format pattern taking zoom, x and y in that order, so "%d/%d/%d" with
        // zoom 3, x 4 and y 5 gives "3/4/5".
        return String.format(tileSource, zoom, x, y)
    }
}
