/*
 * Binds the inherited date-based file naming, dating and cleanup helpers to the GPX extension and
 * to the app's gpx assets directory, so callers never pass the extension themselves.
 */
package pl.norririo.framework.core_treespot_framework.gpx

import java.io.File
import java.util.Date

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.gpx.AssetsHelper
import pl.norririo.treespot.coretreespotbridge.file.DateFileManager
import pl.norririo.treespot.coretreespotbridge.file.FileExtension

class GpxFileManager : DateFileManager() {

    /**
     * Rebuilt on every access from AssetsHelper, so no path is cached.
     */
    val gpxDirectory: File
        get() = File(AssetsHelper.getDirPath(TreespotApplication.application, "gpx"))

    /**
     * listFiles returns null when the path is not a readable directory, and that case becomes an
     * empty list.
     */
    fun getGpxFiles(gpxDirectory: File) = gpxDirectory.listFiles()?.toList()
        ?: listOf()

    fun createFileName(itemId: Int, date: Date?) = createFileName(itemId, FileExtension.GPX, date)
    fun getGpxFileDate(files: Collection<File>, itemId: Int): Date? = getFileDate(files, itemId, FileExtension.GPX)
    fun isGpxUpToDate(tripModificationDate: Date?, files: Collection<File>, itemId: Int) = isFileUpToDate(tripModificationDate, files, itemId, FileExtension.GPX)
    fun getGpxFile(tripId: Int, files: Collection<File>): File? = getFile(tripId, files, FileExtension.GPX)
    fun findFilesToRemove(files: List<File>, itemId: Int): List<File> = findFilesToRemove(files, itemId, FileExtension.GPX)
}
