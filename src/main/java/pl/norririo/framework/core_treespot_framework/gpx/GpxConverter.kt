/*
 * Loads a trip's route segments from a GPX file found in an app gpx directory, and builds GPX text
 * from points, optionally saving it under the public Downloads directory. A null path, a missing
 * file or a parse failure gives an empty list.
 */
package pl.norririo.framework.core_treespot_framework.gpx

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.UUID
import pl.norririo.framework.core_treespot_framework.router.gpx.AssetsHelper
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

object GpxConverter {

    const val gpxDirectory = "gpx"

    private val manager = GpxFileManager()

    fun loadSegmentsFromGpx(
        context: Context, tripId: Int,
    ): List<RouteSegment> {
        val gpxPath = getGpxPath(context, tripId)

        // runCatching wraps only parsing, so any exception it throws becomes an empty list.
        return gpxPath?.let {
            if (it.exists()) {
                GpxLoader().runCatching {
                    parseSegments(it, tripId)
                }.getOrDefault(emptyList())
            } else {
                emptyList()
            }
        } ?: listOf()
    }

    internal fun getGpxPath(context: Context, tripId: Int): File? {
        // mkdirs creates the directory when absent, before manager lists its gpx files and picks
        // the one for tripId.
        val gpxDir = File(AssetsHelper.getDirPath(context, gpxDirectory)).apply { mkdirs() }

        val gpxFiles = manager.getGpxFiles(gpxDir)

        val gpxFile = manager.getGpxFile(
            tripId,
            gpxFiles
        )
        return gpxFile
    }

    fun createGpxFromPoints(points: List<LatLngAlt>, name: String = UUID.randomUUID().toString()): String {
        return PointsToGpxConverter.create(points, name)
    }

    /**
     * Writes Downloads/gpx/<name>.gpx, creating the folder if needed; FileOutputStream truncates
     * an existing file of the same name, while the default random UUID name gives a new file each
     * call.
     */
    fun createGpxFromPointsAndSave(points: List<LatLngAlt>, name: String = UUID.randomUUID().toString()): File {
        val gpxFileContent = createGpxFromPoints(points, name)
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadDir.absolutePath +"/gpx").apply { mkdirs() }
        val gpxFile = File("${file.absolutePath}/$name.gpx")
        val outputStream = FileOutputStream(gpxFile)
        val outputStreamWriter = OutputStreamWriter(outputStream)
        outputStreamWriter.write(gpxFileContent)
        outputStreamWriter.close()

        return gpxFile
    }

}
