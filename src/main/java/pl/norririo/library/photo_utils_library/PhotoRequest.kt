package pl.norririo.library.photo_utils_library

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * A photo load being set up; the builder methods return the same request, so calls chain.
 */
interface PhotoRequest {
    fun addPlaceholder(placeholderRes: Int): PhotoRequest
    fun addListener(photoListener: PhotoListener): PhotoRequest
    fun addTransition(): PhotoRequest
    fun errorRes(errorRes: Int): PhotoRequest
    fun cacheStrategy(photoCacheStrategy: PhotoCacheStrategy): PhotoRequest
    fun loadInto(imageView: ImageView)

    /** The loaded bitmap, or null when loading fails. */
    suspend fun get(): Bitmap?
}
