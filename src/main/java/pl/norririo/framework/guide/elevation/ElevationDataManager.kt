/*
 * Checks and fetches the elevation tile files listed by an elevation model against a local
 * directory. Each name is resolved against dirPath, both to test whether it is present and as the
 * download target, and the download URL is the database base URL plus the same name. Removal works
 * in whichever directory the caller passes.
 */
package pl.norririo.framework.guide.elevation

import android.content.Context

import com.google.android.gms.maps.model.LatLng

import java.io.File

import library.admistad.pl.map_library.downloader.FileDownloader

import pl.norririo.framework.core_database.updater.models.ElevationModel
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

class ElevationDataManager(val elevationModel: ElevationModel, private val dirPath: String) {

    val size get() = elevationModel.size
    val files get() = elevationModel.files
    /**
     * Integer division drops the remainder, so 2,500,000 bytes shows as "2 MB".
     */
    val sizeString get() = "${size / 1000000} MB"

    val anySaved: Boolean get() =  files.any {
        isSaved(it)
    }

    /**
     * An empty file list makes this true, while anySaved is false.
     */
    val allSaved: Boolean get() =  !files.any {
        !isSaved(it)
    }

    fun isSaved(fileName: String): Boolean {
        return File(dirPath, fileName).exists()
    }

    fun download(fileName: String): Boolean {
        val url = TreespotDatabaseManager.baseUrl + fileName
        val destinationFile = File(dirPath, fileName)
        return FileDownloader.download(url, destinationFile)
    }

    /**
     * Deletes from the directory passed in here, not dirPath; a missing file is skipped.
     */
    fun remove(fileName: String, cacheDirPath: String) {
        val file = File(cacheDirPath, fileName)
        if (file.exists()) {
            file.delete()
        }
    }

    fun removeAll(cacheDirPath: String) {
        files.forEach { fileName ->
            remove(fileName, cacheDirPath)
        }
    }

    fun containLocation(location: LatLng): Boolean {
        // Model entries carry an "hgt/" prefix, so a point at 50.5, 19.25 matches
        // "hgt/N50E019.hgt".
        val fileName = "hgt/" + HeightCalculator.getHgtFileName(location)
        return files.contains(fileName)
    }

    companion object {
        fun getElevationPath(context: Context): String {
            return context.cacheDir.toString() + "/hgt/"
        }

        fun isElevationFolderEmpty(context: Context): Boolean {
            val folder = File(getElevationPath(context))
            // A folder that does not exist also counts as empty.
            return !folder.exists() || folder.listFiles().size == 0
        }
    }
}
