/*
 * Lists the URLs of every map tile covering a bounding box at each zoom level from minZoom to
 * maxZoom, and saves single tiles into a folder tree built from the URL. Tile indices follow the
 * Web Mercator slippy-map tile formulas, and getTileUrl fills the tileSource format string, so
 * subclasses can change the URL layout.
 */
package library.admistad.pl.map_library.downloader

import com.google.android.gms.maps.model.LatLngBounds
import java.io.File
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

open class OsmOfflineMapsUpdater(private val tileSource: String,
                                 private val folderName: String,
                                 private val mapBounds: LatLngBounds,
                                 private val minZoom: Int = 7,
                                 private val maxZoom: Int = 14) {
    /**
     * Filled with folderName and the URL's third- and second-to-last path segments.
     */
    private val folderPath = "/Mapy offline/%s/%s/%s"
    private val tileUrlPrefixes = listOf("a", "b", "c")

    fun getMapTileUrlList(): List<String> {
        if (minZoom > maxZoom)
            return listOf()

        val arrayList: ArrayList<String> = ArrayList<String>()

        for (z in minZoom..maxZoom) {
            val left = Math.min(getTileXFromLongitude(mapBounds.southwest.longitude, z), getTileXFromLongitude(mapBounds.northeast.longitude, z))
            val right = Math.max(getTileXFromLongitude(mapBounds.southwest.longitude, z), getTileXFromLongitude(mapBounds.northeast.longitude, z))
            // Tile Y grows southward, so the north edge gives the smaller, top index.
            val top = Math.min(getTileYFromLatitude(mapBounds.northeast.latitude, z), getTileYFromLatitude(mapBounds.southwest.latitude, z))
            val bottom = Math.max(getTileYFromLatitude(mapBounds.northeast.latitude, z), getTileYFromLatitude(mapBounds.southwest.latitude, z))

            for (x in left..right)
                for (y in top..bottom)
                    arrayList.add(getTileUrl(x, y, z, tileSource))

        }

        return arrayList
    }

    protected open fun getTileUrl(x: Int, y: Int, zoom: Int, tileSource: String): String {
        // Puts a randomly chosen prefix, then zoom, x and y, in that order, into tileSource.
        return String.format(tileSource, tileUrlPrefixes[Math.floor(Math.random() * tileUrlPrefixes.size).toInt()], zoom, x, y)
    }

    private fun getTileXFromLongitude(longitude: Double, level: Int): Int {
        // Example: longitude 0 at zoom 1 gives floor(180 / 360 * 2) = 1.
        return Math.floor((longitude + 180) / 360 * 2.0.pow(level.toDouble())).toInt()
    }

    private fun getTileYFromLatitude(latitude: Double, level: Int): Int {
        val a = latitude * Math.PI / 180
        // Example: latitude 0 at zoom 1 gives floor((1 - ln(1) / π) / 2 * 2) = 1.
        return Math.floor((1 - ln(tan(a) + 1 / cos(a)) / Math.PI) / 2 * 2.0.pow(level.toDouble())).toInt()
    }

    fun download(directory: String, tileUrl: String){
        val parts = tileUrl.split(Regex("/")).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The last URL segment, plus a .tile suffix, names the file.
        val fileName = parts.get(parts.count() - 1) + ".tile"
        val subfolderPath = String.format(folderPath, folderName, parts.get(parts.size - 3), parts.get(parts.size - 2))
        val folderPath = "$directory$subfolderPath"

        val directory = File(folderPath)
        if (!directory.exists())
            directory.mkdirs()

        val file = File(folderPath, fileName)
        // An existing tile file is kept, because removeIfExists defaults to false.
        FileDownloader.download(tileUrl, file)
    }
}
