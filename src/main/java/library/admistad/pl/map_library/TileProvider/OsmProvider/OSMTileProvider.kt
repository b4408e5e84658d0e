/*
 * Serves 256 by 256 OpenStreetMap tiles from a local cache when a file exists, otherwise from one
 * of three tile hosts. getTile first builds the download URL, then derives the cache file location
 * from that URL's last three path segments. The cache path is directory + "/Mapy offline/<source
 * name>/z/x/y.png.tile". Subclasses can change the host or URL shape through getBaseUrl and
 * getTileURLString, and the cache path follows whatever URL they produce.
 */
package library.admistad.pl.map_library.TileProvider.OsmProvider

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import library.admistad.pl.map_library.TileProvider.TileStreamUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Random

open class OSMTileProvider(private val directory: String, private val tileSource: TileSource = TileSource.MAPNIK): TileProvider {
    private val tileWidth = 256
    private val tileHeight = 256
    var openStreetMapTilePathScheme = File.separator + "Mapy offline" + "/%s/%s/%s"


    /**
     * The generator is internal and mutable, so code in the same module can replace it to control
     * which host is picked.
     */
    internal var random = Random()

    private val mBaseUrls = arrayOf(
        "http://a.tile.openstreetmap.org/",
        "http://b.tile.openstreetmap.org/",
        "http://c.tile.openstreetmap.org/"
    )

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val url = getTileUrl(x, y, zoom)?:return TileProvider.NO_TILE

        try {
            val path = url.path
            // For path "/7/69/42.png" the split gives ["", "7", "69", "42.png"], so the file is
            // "42.png.tile" in ".../Mapy offline/<name>/7/69".
            val components = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val length = components.size
            val resultTileFileName = components[length-1] + ".tile"
            val relativePath = String.format(openStreetMapTilePathScheme, tileSource.getName(), components[length-3], components[length-2])
            val finalPath = directory + relativePath

            val file = File(finalPath, resultTileFileName)

            if (!file.exists())
                // A missing cache file means a download, and errors from the download are caught
                // below.
                return  loadFromNet(url)

            val stream = try {
                FileInputStream(file)
            } catch (e: FileNotFoundException) {
                return loadFromNet(url)
            }
            stream.use {
                return Tile(tileWidth, tileHeight, TileStreamUtils.loadTile(it))
            }
        } catch (e: IOException) {
            // Any IOException, including connection or timeout failures during a download, leads
            // to a null result rather than NO_TILE.
            e.printStackTrace()
        }
        return null
    }

    private fun loadFromNet(url: URL): Tile{
        val urlConnection = url.openConnection()
        // Connect and read each get 15 seconds, and a timeout surfaces as an IOException that
        // getTile catches.
        urlConnection.connectTimeout = 15 * 1000
        urlConnection.readTimeout = 15 * 1000
        val inputStream = urlConnection.getInputStream()
        val buffer = TileStreamUtils.loadTile(inputStream)
        return Tile(tileWidth, tileHeight, buffer)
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

    protected open fun getBaseUrl(): String {

        // Each call picks one of the three hosts uniformly at random, so consecutive tiles spread
        // across servers.
        return mBaseUrls[random.nextInt(mBaseUrls.size)]
    }

    protected open fun getTileURLString(z: Int, x: Int, y: Int): String {
        // Produces base + "z/x/y.png". An override must keep at least three path segments ending
        // in z, x and y, because getTile indexes them from the end.
        return getBaseUrl() + z + "/" + x + "/" + y + ".png"
    }

}
