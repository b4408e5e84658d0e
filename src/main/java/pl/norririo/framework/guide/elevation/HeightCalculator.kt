/*
 * Looks up terrain height for a coordinate from grids of 1201 by 1201 big-endian 16-bit samples,
 * one file per whole-degree tile, named by getHgtFileName. Each tile is loaded from pathToFiles
 * into an in-memory map, either ahead of time by initFor or lazily by getElevationFromHgt.
 * readElevation then interpolates between the four grid samples around the point. UNKNOWN (-1000
 * m) is returned when no tile buffer is available or loading fails. The object also holds
 * standalone distance and averaging helpers.
 */
package pl.norririo.framework.guide.elevation

import android.util.Log

import com.google.android.gms.maps.model.LatLng

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer
import java.nio.channels.FileChannel
import java.util.LinkedList

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Meter

object HeightCalculator {

    private const val SECONDS_PER_MINUTE = 60 // Seconds in a minute
    val HGT_EXT: String = ".hgt"
    val UNKNOWN: Meter = Meter(-1000L)
    val HGT_RES: Int = 3 // Resolution of the height data
    val HGT_ROW_LENGTH: Int = 1201 // Length of a row of HGT data
    val HGT_VOID: Int = -32768


    /**
     * Keyed by tile file name; a null value marks a tile that was looked up but not loaded.
     */
    private val cache = HashMap<String, ShortBuffer?>()

    /**
     * Tile files are resolved against this directory.
     */
    var pathToFiles: String? = null

    fun initFor(coor: LatLng) {
        try {
            val hgtFileName = getHgtFileName(coor)
            // Testing the key means a tile whose file was missing stays null and is not looked for
            // again here.
            if (!cache.containsKey(hgtFileName)) {
                cache.put(hgtFileName, null)
                val hgtFile = File(pathToFiles, hgtFileName)
                val hgtPath = hgtFile.path
                Log.e("HeightCalculator", hgtPath)
                if (File(hgtPath).exists()) {
                    val shortBuffer = readHgtFile(hgtPath)
                    cache.put(hgtFileName, shortBuffer)
                }
            }
        } catch (e: FileNotFoundException) {
            System.err.println("Get elevation from HGT $coor failed: => ${e.message}")
        } catch (e: Exception) {
            e.printStackTrace(System.err)
        }
    }

    /**
     * Get the approximate elevation for a given latitude/longitude from an HGT file
     *
     * @param coor latitude/longitude of the point to obtain elevation
     * @return the elevation, in meters (stored in HGT)
     */
    fun getElevationFromHgt(coor: LatLng): Meter {
        try {
            val hgtFileName = getHgtFileName(coor)
            // Unlike initFor this tests the value, so a tile whose file was missing earlier is
            // looked for again on every call.
            if (cache[hgtFileName] == null) {
                cache.put(hgtFileName, null)
                val hgtFile = File(pathToFiles, hgtFileName)
                val hgtPath = hgtFile.path
                Log.e("HeightCalculator", hgtPath)
                if (File(hgtPath).exists()) {
                    val shortBuffer = readHgtFile(hgtPath)
                    cache.put(hgtFileName, shortBuffer)
                }
            }
            return readElevation(coor)

        } catch (e: FileNotFoundException) {
            System.err.println("Get elevation from HGT $coor failed: => ${e.message}")
        } catch (e: Exception) {
            e.printStackTrace(System.err)
        }
        return UNKNOWN
    }

    // Read the HGT file into a short buffer
    private fun readHgtFile(file: String): ShortBuffer {
        var channel: FileChannel? = null
        try {
            channel = FileInputStream(file).channel ?: throw NullPointerException()
            // The whole file goes into one direct buffer sized from the channel, looping because a
            // single read may fill only part of it.
            val byteBuffer: ByteBuffer = ByteBuffer.allocateDirect(channel.size().toInt())
            while ((byteBuffer.remaining() > 0)) {
                channel.read(byteBuffer)
            }
            byteBuffer.flip()
            // Samples are stored high byte first, hence the explicit byte order.
            return byteBuffer.order(ByteOrder.BIG_ENDIAN).asShortBuffer()
        } finally {
            channel?.close()
        }
    }

    // Read elevation data from HGT buffer at given lat/lon
    // Uses bilinear interpolation.
    fun readElevation(coor: LatLng): Meter {

        val hgtFileName = getHgtFileName(coor)
        val buffer = cache[hgtFileName]

        if (buffer != null) {
            // Calculate the fractional part of lat and lon in seconds of a degree
            val latSec = (coor.latitude - Math.floor(coor.latitude)) * SECONDS_PER_MINUTE
            val lonSec = (coor.longitude - Math.floor(coor.longitude)) * SECONDS_PER_MINUTE

            // The fractional degree times 3600 over HGT_RES gives a grid position from 0 to 1200:
            // for latitude 50.5, latSec is 30, so this is 600 with fLatSec 0.
            val latSecInt = Math.floor(SECONDS_PER_MINUTE * latSec / HGT_RES).toInt()
            val lonSecInt = Math.floor(SECONDS_PER_MINUTE * lonSec / HGT_RES).toInt()

            // Calculate the fractional part of the index
            val fLatSec = SECONDS_PER_MINUTE * latSec / HGT_RES - latSecInt
            val fLonSec = SECONDS_PER_MINUTE * lonSec / HGT_RES - lonSecInt

            val elevations = ShortArray(4)

            // Rows run from north to south, so the row is 1201 - latSecInt - 1; for 50.5, 19.25
            // that is row 600 and column 300, index 720900. A sample past the buffer end stays 0.
            var index: Int = (HGT_ROW_LENGTH - latSecInt - 1) * HGT_ROW_LENGTH + lonSecInt
            if (index < buffer.limit()) {
                elevations[2] = buffer[index] // A
            }
            index = (HGT_ROW_LENGTH - latSecInt - 1) * HGT_ROW_LENGTH + (lonSecInt + 1)
            if (index < buffer.limit()) {
                elevations[0] = buffer[index] // B
            }
            index = (HGT_ROW_LENGTH - (latSecInt + 1) - 1) * HGT_ROW_LENGTH + lonSecInt
            if (index < buffer.limit()) {
                elevations[3] = buffer[index] // C
            }
            index =
                (HGT_ROW_LENGTH - (Math.floor(SECONDS_PER_MINUTE * latSec / HGT_RES)
                    .toInt() + 1) - 1) * HGT_ROW_LENGTH + (lonSecInt + 1)
            if (index < buffer.limit()) {
                elevations[1] = buffer[index] // D
            }

            // Each corner is weighted by the area opposite it: A, at latSecInt and lonSecInt, gets
            // (1 - fLon)(1 - fLat), and D, one step further in both, gets fLon * fLat.
            val height = (elevations[0] * fLonSec * (1.0 - fLatSec)
                    + elevations[1] * fLonSec * fLatSec
                    + elevations[2] * (1.0 - fLonSec) * (1.0 - fLatSec)
                    + elevations[3] * (1.0 - fLonSec) * fLatSec).toLong()

            // A computed height of exactly -1000 is shifted to -999 so it cannot be taken for
            // UNKNOWN.
            return if (height == UNKNOWN.value) Meter(height + 1L) else Meter(height)
        }
        return UNKNOWN
    }

    fun getHgtFileName(latLon: LatLng): String {

        // floor rounds down, so -0.5 gives -1 and names the tile "S01".
        val latInt: Int = Math.floor(latLon.latitude).toInt()
        val lngInt: Int = Math.floor(latLon.longitude).toInt()

        // The letter carries the sign, e.g. latitude -12 formats as "S12".
        return String.format(
            "%s%02d%s%03d%s",
            if (latInt < 0) "S" else "N", Math.abs(latInt),
            if (lngInt < 0) "W" else "E", Math.abs(lngInt),
            HGT_EXT
        )
    }

    fun smoothenHeights(trackpoints: ArrayList<LatLngAlt>) {
        val extent = 5
        // pos stops extent points before the end so each window of five stays in range; tracks of
        // five or fewer points yield no windows.
        for (pos in 0 until trackpoints.size - extent) {
            val smallSet: MutableList<LatLngAlt> =
                LinkedList<LatLngAlt>()
            for (j in 0 until extent) {
                val xz = trackpoints[pos + j]
                smallSet.add(xz)
            }
            getAverage(smallSet)
            for (j in 0 until extent) {
            }
        }
    }

    fun latLonToMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double { // generally used geo measurement function
        val R = 6378.137 // Radius of earth in KM
        val dLat: Double = lat2 * PI / 180 - lat1 * PI / 180
        val dLon: Double = lon2 * PI / 180 - lon1 * PI / 180

        // Haversine formula on a sphere of radius 6378.137 km; from 0,0 to 0,1 it gives about
        // 111319 m.
        val a: Double =
            sin(dLat / 2) * sin(dLat / 2) +
                    cos(lat1 * PI / 180) * cos(lat2 * PI / 180) *
                    sin(dLon / 2) * sin(dLon / 2)

        val c: Double = 2 * atan2(sqrt(a), sqrt(1 - a))

        var d = R * c

        return d * 1000 // meters
    }

    private fun getAverage(smallSet: List<LatLngAlt>): Double {
        var sum = 0.0
        // Reads exactly the first five altitudes, so the list must hold at least five.
        for (i in 0..4) {
            sum += smallSet[i].altitude
        }
        return sum / 5
    }

    private fun getDistance(secondPoint: LatLng, firstPoint: LatLng): Double {
        // Euclidean distance in degrees, not meters, with no scaling of longitude by latitude.
        return sqrt(
            (secondPoint.latitude - firstPoint.latitude).pow(2.0)
                    + (secondPoint.longitude - firstPoint.longitude).pow(2.0)
        )
    }

    fun frac(`val`: Double): Double {
        // toLong truncates toward zero, so -1.25 gives -0.25 rather than 0.75.
        return `val` - `val`.toLong()
    }
}
