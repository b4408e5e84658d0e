package pl.norririo.library.file_manager_library.utils

import java.io.File

/**
 * Example: name "a.mp3" in folder "audio" gives "audio/a.mp3".
 */
object FileManagerUtil {

    /**
     * The relative path of [name] inside [folder], or the name alone without a folder (or with an
     * empty one, as for the assets' root).
     */
    fun getFileName(name: String, folder: File?): String =
        if (folder == null || folder.path.isEmpty()) name else "${folder.path}/$name"
}
