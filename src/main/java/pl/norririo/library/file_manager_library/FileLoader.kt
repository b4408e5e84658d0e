package pl.norririo.library.file_manager_library

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import pl.norririo.library.file_manager_library.utils.FileManagerUtil
import pl.norririo.library.file_manager_library.utils.HttpRequest
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Utility class used to load files from resources, assets and online url.
 */
sealed class FileLoader {

    internal fun prepareZipStream(zipStream: ZipInputStream, name: String): InputStream? {
        var entry = zipStream.nextEntry ?: return null
        while (!entry.name.contains(name)) {
            entry = zipStream.nextEntry ?: return null
        }
        return zipStream
    }

    internal fun isZip(folder: String?) = !folder.isNullOrEmpty() && folder.contains(".zip")

    internal fun prepareExtension(fileName: String) = if (fileName.isEmpty()) null else fileName.split('.').lastOrNull()

    internal fun prepareName(fileName: String) = fileName.split('/').lastOrNull()?.split('.')?.firstOrNull() ?: System.currentTimeMillis().toString()

    internal fun saveToFile(
        context: Context,
        inputStream: InputStream,
        fileName: String,
        extension: String?,
        closeStream: Boolean = true
    ): File? {
        val cleanExtension = extension?.let { if (it.contains('.')) it.substring(1) else it }
        val file = File(context.cacheDir, "$fileName.$cleanExtension")

        try {
            val out = FileOutputStream(file)
            inputStream.let { stream ->
                ByteArray(1 * 1024).apply {
                    var read = stream.read(this@apply)
                    while (read > 0) {
                        out.write(this@apply, 0, read)
                        read = stream.read(this@apply)
                    }
                }
                out.close()
                if (closeStream) {
                    stream.close()
                }
            }
        } catch (exception: IOException) {
            return null
        }

        return file
    }

    /**
     * Class used to load resources from **res/raw** folder.
     *
     * @param context Requires application context to open resource file.
     */
    internal class ResourceLoader(private val context: Context) : FileLoader() {

        /**
         * Method used to open a resource file from **res/raw** folder.
         *
         * @param resource Resource file id. For example:
         * To get a resource from **res/raw/file.txt** you have to pass **R.raw.file**.
         * @param extension Pass extension with dot, for example .txt
         *
         * @return [File] in the cache directory or NULL if resource doesn't exist.
         */
        fun load(resource: Int, extension: String? = null) = try {
            context.resources.openRawResource(resource).let {
                saveToFile(context, it, context.resources.getResourceEntryName(resource), extension)
            }
        } catch (exception: Resources.NotFoundException) {
            null
        }

        /**
         * Checks if resource file with entered id exists.
         *
         * @param resource Resource file id. For example:
         * To get a resource from **res/raw/file.txt** you have to pass **R.raw.file**.
         *
         * @return True if file exists, false otherwise.
         */
        fun exists(resource: Int): Boolean {
            return try {
                context.resources.getResourceName(resource).isNotEmpty()
            } catch (exception: Resources.NotFoundException) {
                false
            }
        }
    }

    /**
     * Utility class to load files from **assets** folder.
     *
     * @param context Requires application context to open asset file.
     * @param directory Can be used to get files from specified folder.
     * @param isZip Specifies if files have to be loaded from zip.
     */
    internal class AssetsLoader(private val context: Context, private val directory: File? = null, private val isZip: Boolean = false) : FileLoader() {

        /** Method used to open file from **assets** folder.
         * @param name Name of file with extension. For example file.txt
         * @return [File] in the cache directory or NULL if file doesnt exist.
         */
        fun load(name: String) = try {
            (if (isZip) {
                ZipInputStream(context.assets.open((if (isZip(directory?.path)) directory?.path else directory?.path + ".zip") ?: "")).let { prepareZipStream(it, name) }
            } else {
                context.assets.open(FileManagerUtil.getFileName(name, directory))
            })?.let {
                saveToFile(context, it, prepareName(name), prepareExtension(name))
            }
        } catch (exception: IOException) {
            null
        }

        fun loadAll(loadSubfolders: Boolean) = context.assets.let { manager ->
            if (isZip(directory?.path)) loadFromZip() else loadFromFolder(manager, directory?.path ?: "", loadSubfolders)
        }

        fun loadFromZip(): List<File> {
            return (directory?.path ?: "").let { folder ->
                if (folder.isEmpty()) return emptyList()
                loadFromZip(if (!isZip(folder)) "$folder.zip" else folder)
            }
        }

        private fun loadFromZip(foler: String): List<File> = ArrayList<File>().also { list ->
            var inputStream: ZipInputStream? = null
            try {
                inputStream = ZipInputStream(this.context.assets.open(foler))
                var entry: ZipEntry? = inputStream.nextEntry
                while (entry != null) {
                    val file = saveToFile(context, inputStream, prepareName(entry.name), prepareExtension(entry.name), false)
                    file?.apply { list.add(this) }
                    entry = inputStream.nextEntry
                }
            } catch (e: FileNotFoundException) {
                // Missing archive results in an empty list
            } finally {
                inputStream?.close()
            }
        }

        private fun loadFromFolder(manager: AssetManager, folder: String, loadSubfolders: Boolean): List<File> {
            val list = mutableListOf<File>()
            manager.list(folder)?.forEach { name ->
                if (name.contains('.')) {
                    if (isZip(name) && loadSubfolders) {
                        list.addAll(loadFromZip(FileManagerUtil.getFileName(name, File(folder))))
                    } else {
                        manager.open(FileManagerUtil.getFileName(name, File(folder))).let { stream ->
                            val file = saveToFile(context, stream, prepareName(name), prepareExtension(name))
                            file?.apply { list.add(this) }
                        }
                    }
                } else {
                    if (loadSubfolders) {
                        list.addAll(loadFromFolder(manager, FileManagerUtil.getFileName(name, File(folder)), loadSubfolders))
                    }
                }
            }
            return list
        }

        fun exists(name: String): Boolean {
            return directory?.let { context.assets.list(directory.path) ?: emptyArray() }?.contains(name)
                ?: context.assets.list("")?.contains(name) ?: false
        }
    }

    /**
     * Utility class to download files from server.
     *
     * @param context Requires application context to access the cache directory.
     */
    class OnlineLoader(private val context: Context) : FileLoader() {

        /**
         * Downloads file from [url] to the cache directory.
         */
        fun load(url: String) = load(url, File(context.cacheDir, System.currentTimeMillis().toString()))

        private fun load(url: String, file: File): File? = try {
            HttpRequest.get(url).followRedirects(true).connectTimeout(20000).receive(file).let {
                when {
                    it.ok() -> file
                    it.redirect() -> load(it.header("Location"), file)
                    else -> null
                }
            }
        } catch (exception: Exception) {
            null
        }

        /**
         * Checks if url exists only if responds with status code 200.
         *
         * @return True if file exists, false otherwise.
         */
        fun exists(url: String): Boolean {
            return try {
                HttpURLConnection.setFollowRedirects(true)
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.instanceFollowRedirects = true
                connection.requestMethod = "HEAD"
                connection.responseCode == 200
            } catch (exception: Exception) {
                exception.printStackTrace()
                false
            }
        }
    }
}
