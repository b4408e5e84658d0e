/*
 * Process-wide singleton holding one photo batch: putting replaces it, and getting returns a copy,
 * then empties the store.
 */
package pl.norririo.library.photopager.model

import pl.norririo.library.photo_utils_library.Photo

object SaveCache {
    private val files = mutableListOf<Photo>()

    fun putToCache(files: List<Photo>) {
        this.files.clear()
        this.files.addAll(files)
    }

    fun getFromCache(): List<Photo> {
        val list = mutableListOf<Photo>()
        list.addAll(files)
        files.clear()
        return list
    }
}
