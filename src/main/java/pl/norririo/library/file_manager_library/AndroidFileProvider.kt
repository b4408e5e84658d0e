/*
 * Maps file names onto Android storage roots and copies, deletes, looks up and checks files there.
 * The sealed base holds the shared helpers, each taking a root folder. Each nested provider picks
 * its root (the app files dir, the cache dir, an external app dir or shared external storage) and
 * passes it to those helpers with its optional directory. Every target is built as File(root,
 * FileManagerUtil.getFileName(name, folder)), so all operations on one provider with one name
 * address the same file. Roots are looked up again on every call, not cached.
 */
package pl.norririo.library.file_manager_library

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException
import pl.norririo.library.file_manager_library.utils.FileManagerUtil

/**
 * Sealed, so the nested providers are its only subclasses, and the protected helpers are reached
 * only through them.
 */
sealed class AndroidFileProvider : FileProvider {
    protected fun save(
        storageFolder: File,
        name: String,
        folder: File?,
        file: File,
        override: Boolean
    ): Boolean {
        // The source is copied, not moved, so fileToSave stays where it was. With override false,
        // an existing target makes copyTo throw FileAlreadyExistsException, which is an
        // IOException, so the call returns false. A missing source also ends in false.
        return try {
            file.copyTo(File(storageFolder, FileManagerUtil.getFileName(name, folder)), overwrite = override)
            true
        } catch (e: IOException) {
            false
        }
    }

    protected fun delete(storageFolder: File, name: String, folder: File?): Boolean {
        val file = File(storageFolder, FileManagerUtil.getFileName(name, folder))
        // The existence check makes a missing target report false; for an existing target, the
        // result of File.delete is returned unchanged.
        return if (file.exists()) file.delete() else false
    }

    protected fun get(storageFolder: File, name: String, folder: File?): File? {
        val file = File(storageFolder, FileManagerUtil.getFileName(name, folder))
        // A null result means absence, so callers need no separate exists call.
        return if (file.exists()) file else null
    }

    /**
     * Joins folder.path directly instead of going through getFileName, so the result names the
     * containing directory with no file name. For example, root /data/files with folder docs gives
     * /data/files/docs.
     */
    protected fun getPath(storageFolder: File, folder: File?): String {
        return if (folder == null) storageFolder.absolutePath else File(
            storageFolder.absolutePath,
            folder.path
        ).absolutePath
    }

    protected fun exists(storageFolder: File, name: String, folder: File?): Boolean {
        return File(storageFolder, FileManagerUtil.getFileName(name, folder)).exists()
    }

    /**
     * App-private internal storage; every call resolves against context.filesDir plus directory.
     */
    class Internal(
        private val context: Context,
        private val directory: File? = null
    ) : AndroidFileProvider() {
        /**
         * filesDir is read on each access, so path reflects whatever the Context returns at that
         * moment.
         */
        override val path: String get() = getPath(context.filesDir, directory)

        override fun moveFile(
            name: String,
            fileToSave: File,
            override: Boolean
        ): Boolean {
            return save(context.filesDir, name, directory, fileToSave, override)
        }

        override fun delete(name: String): Boolean {
            return delete(context.filesDir, name, directory)
        }

        override fun get(name: String): File? {
            return get(context.filesDir, name, directory)
        }

        override fun exists(name: String): Boolean {
            return exists(context.filesDir, name, directory)
        }
    }

    /**
     * Same shape as Internal but rooted at context.cacheDir, whose contents the system may clear.
     */
    class Cache(
        private val context: Context,
        private val directory: File? = null
    ) : AndroidFileProvider() {
        override val path: String get() = getPath(context.cacheDir, directory)

        override fun moveFile(
            name: String,
            fileToSave: File,
            override: Boolean
        ): Boolean {
            return save(context.cacheDir, name, directory, fileToSave, override)
        }

        override fun delete(name: String): Boolean {
            return delete(context.cacheDir, name, directory)
        }

        override fun get(name: String): File? {
            return get(context.cacheDir, name, directory)
        }

        override fun exists(name: String): Boolean {
            return exists(context.cacheDir, name, directory)
        }
    }

    /**
     * With [preferSD] set, the second external files directory (usually the SD card) is used
     * when present, otherwise the first one.
     */
    class PrivateExternal(
        private val context: Context,
        private val preferSD: Boolean,
        private val directory: File? = null
    ) : AndroidFileProvider() {
        /**
         * Built from the same external files directory that preferSD selects for the other calls.
         * getExternalFilesDir returns null when external storage is unavailable, and the !! then
         * throws a NullPointerException.
         */
        override val path: String
            get() = if (preferSD) {
                // For example, a device reporting two directories uses dirs[1], and one reporting
                // a single directory uses dirs[0]. The array is fetched again here and in each
                // method, so a card inserted or removed between calls can change the root.
                val dirs = context.getExternalFilesDirs(null)
                getPath(if (dirs.size > 1) dirs[1] else dirs[0], directory)
            } else getPath(
                context.getExternalFilesDir(
                    null
                )!!, directory
            )

        override fun moveFile(
            name: String,
            fileToSave: File,
            override: Boolean
        ): Boolean {
            // moveFile, delete, get and exists each repeat the same branch as path, so for a given
            // device state all five use the same root.
            return if (preferSD) {
                val dirs = context.getExternalFilesDirs(null)
                if (dirs.size > 1) {
                    save(
                        dirs[1], name, directory,
                        fileToSave, override
                    )
                } else {
                    save(dirs[0], name, directory, fileToSave, override)
                }
            } else {
                // The primary external files directory is used here regardless of how many
                // directories exist.
                save(
                    context.getExternalFilesDir(null)!!, name,
                    directory, fileToSave, override
                )
            }
        }

        override fun delete(name: String): Boolean {
            return if (preferSD) {
                val dirs = context.getExternalFilesDirs(null)
                if (dirs.size > 1) {
                    delete(dirs[1], name, directory)
                } else delete(
                    dirs[0], name, directory
                )
            } else {
                delete(context.getExternalFilesDir(null)!!, name, directory)
            }
        }

        override fun get(name: String): File? {
            return if (preferSD) {
                val dirs = context.getExternalFilesDirs(null)
                if (dirs.size > 1) {
                    get(dirs[1], name, directory)
                } else {
                    get(dirs[0], name, directory)
                }
            } else {
                get(context.getExternalFilesDir(null)!!, name, directory)
            }
        }

        override fun exists(name: String): Boolean {
            return if (preferSD) {
                val dirs = context.getExternalFilesDirs(null)
                if (dirs.size > 1) {
                    exists(dirs[1], name, directory)
                } else {
                    exists(dirs[0], name, directory)
                }
            } else {
                exists(context.getExternalFilesDir(null)!!, name, directory)
            }
        }
    }

    /**
     * Rooted at the shared external storage directory instead of an app-specific one, so no
     * Context is needed.
     */
    class GlobalExternal(
        private val directory: File? = null
    ) : AndroidFileProvider() {
        override val path: String
            get() = getPath(
                Environment.getExternalStorageDirectory(),
                directory
            )

        override fun moveFile(
            name: String,
            fileToSave: File,
            override: Boolean
        ): Boolean {
            // Copies into the shared root with the same false-on-failure rules as save, leaving
            // the source in place.
            return save(
                Environment.getExternalStorageDirectory(), name,
                directory, fileToSave, override
            )
        }

        override fun delete(name: String): Boolean {
            return delete(
                Environment.getExternalStorageDirectory(),
                name, directory
            )
        }

        override fun get(name: String): File? {
            return get(
                Environment.getExternalStorageDirectory(),
                name, directory
            )
        }

        /**
         * Only checks the target path; the file is not opened or read.
         */
        override fun exists(name: String): Boolean {
            return exists(
                Environment.getExternalStorageDirectory(),
                name, directory
            )
        }
    }
}
