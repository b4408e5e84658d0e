/*
 * Extracts a zip archive from the app assets into a named directory under the cache. It uses the
 * external cache when external storage is mounted, and the internal cache otherwise. Each archive
 * entry is streamed to a matching path below that directory, and directories are created as
 * entries need them.
 */
package pl.norririo.framework.core_treespot_framework.router.gpx

import android.content.Context
import android.os.Environment

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object AssetsHelper {

    /**
     * externalCacheDir can be null even when storage is mounted, so that case and the unmounted
     * case both fall through the elvis to the internal cache directory.
     */
    private fun getFilesDir(context: Context): File {
        return if (isExternalStorageWritable()) {
            context.externalCacheDir
        } else {
            null
        } ?: context.getCacheDir()

    }

    internal fun getDirPath(context: Context, directory: String): String {
        val dir = getDir(context, directory)
        return dir.path
    }

    private fun getDir(context: Context, directory: String): File {
        val path = "${getFilesDir(context)}/$directory/"
        var fileSDMap = File(path)
        if (fileSDMap.isDirectory) {
            if (!fileSDMap.exists()) {
                fileSDMap.mkdir()
            }
        }
        return fileSDMap
    }

    fun unzipAssets(context: Context, zippedFileName: String, directoryName: String) {
        val destDir = File(getDirPath(context, directoryName))
        // mkdirs returns false both on failure and when the directory already exists, so the
        // exists check below decides whether to go on.
        destDir.mkdirs()
        if (!destDir.exists()) {
            return
        }
        val BUFFER_SIZE = 1024
        val buffer = ByteArray(BUFFER_SIZE)
        try {
            val zipInputStream = ZipInputStream(context.assets.open(zippedFileName))
            var zipEntry: ZipEntry? = zipInputStream.nextEntry
            while (null != zipEntry) {
                val currentFileName = zipEntry.name
                val file = File(destDir.absolutePath + File.separator + currentFileName)
                if (zipEntry.isDirectory) {
                    if (!file.exists()) {
                        // A directory that cannot be created stops the walk, and the remaining
                        // entries are not extracted.
                        if (!file.mkdirs()) break
                    }
                } else {
                    val parentFile = file.parentFile
                    // Parents are created here because a file entry can come before its own
                    // directory entry, or without one.
                    parentFile.mkdirs()
                    val fileOutputStream = FileOutputStream(file)
                    var len = zipInputStream.read(buffer)
                    while (len > 0) {
                        fileOutputStream.write(buffer, 0, len)
                        len = zipInputStream.read(buffer)
                    }
                    fileOutputStream.close()
                    zipInputStream.closeEntry()
                }
                zipEntry = zipInputStream.nextEntry
            }
            zipInputStream.closeEntry()
            zipInputStream.close()
        } catch (iOException: IOException) {
        }

    }

    private fun isExternalStorageWritable(): Boolean {
        val state = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED == state
    }

}
