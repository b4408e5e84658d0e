package pl.norririo.library.file_manager_library

import java.io.File

/**
 * A folder where the app keeps files of one kind; files are named relative to [path].
 */
interface FileProvider {
    val path: String

    /**
     * Copies [fileToSave] in under [name]; false when that fails, or when the name is taken and
     * [override] is not set.
     */
    fun moveFile(name: String, fileToSave: File, override: Boolean = false): Boolean
    fun delete(name: String): Boolean
    fun get(name: String): File?
    fun exists(name: String): Boolean
}
