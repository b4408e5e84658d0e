/*
 * Fetches a trip's GPX track into the app's gpx directory unless the local copy already counts as
 * up to date. download gets the directory, its listing and the up-to-date check from
 * GpxFileManager, then builds a file name from the trip id and modification date and a URL from
 * the base URL. downloadGpx creates the file, requests the URL, follows one redirect, streams the
 * body into the file, and deletes the file if the request fails.
 */
package pl.norririo.framework.core_treespot_framework.gpx

import java.io.File
import java.util.Date

import library.admistad.pl.map_library.downloader.HttpRequest

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

object GpxDownloader {
    private val context by lazy { TreespotApplication.application }
    /**
     * Connect timeout; configure derives the read timeout from it.
     */
    private var TIMEOUT = 20000

    fun download(tripId: Int, modificationDate: Date?) {
        val manager = GpxFileManager()
        val parentDirectory = manager.gpxDirectory
        val gpxFiles = manager.getGpxFiles(parentDirectory)
        // A null modificationDate is passed through unchanged to the up-to-date check and to the
        // file name.
        if (!manager.isGpxUpToDate(modificationDate, gpxFiles, tripId)) {
            val name = manager.createFileName(tripId, modificationDate)
            val path = "${TreespotApplication.baseUrl}/trip/track/$tripId"
            downloadGpx(parentDirectory, name, path)
        }
    }

    private fun downloadGpx(directory: File, name: String, path: String) {
        val file = File(directory, name)
        GpxLogger.logDownloading(file)

        // The file is created before any request, so it exists even while the download is still in
        // progress.
        if (!file.exists()) {
            file.createNewFile()

            GpxLogger.logCreatingFile(file)
        }

        try {
            var requestGet = HttpRequest.get(path)
            requestGet = requestGet.configure(TIMEOUT)

            // Only one redirect is followed, to the URL in the Location header.
            val isHttpRedirectResponse =
                requestGet.code() == 300 || requestGet.code() == 301 || requestGet.code() == 302 || requestGet.code() == 303 || requestGet.code() == 307
            if (isHttpRedirectResponse) {
                requestGet = HttpRequest.get(requestGet.header("Location")!!)
                requestGet = requestGet.configure(TIMEOUT)
            }

            val request = requestGet.receive(file)

            // A response that is not ok has still been written to the file, so the file is deleted
            // and no failed body stays under the GPX name.
            if (!request.ok()) {
                if (file.exists()) {
                    file.delete()

                    GpxLogger.logDownloadFailure(file, Throwable(request.body()))
                }

                return
            }

            GpxLogger.logDownloadSuccess(file)
        } catch (e: HttpRequest.HttpRequestException) {
            if (file.exists()) {
                file.delete()
            }

            GpxLogger.logDownloadFailure(file, e)
        } catch (e: Exception) {
            if (file.exists()) {
                file.delete()

                GpxLogger.logDownloadFailure(file, e)
            }
        }
    }

    private fun HttpRequest.configure(timeout: Int): HttpRequest {
        // The read timeout is one and a half times the connect timeout: 20000 gives 30000.
        connectTimeout(timeout).readTimeout(timeout * 3 / 2)
        return this
    }
}
