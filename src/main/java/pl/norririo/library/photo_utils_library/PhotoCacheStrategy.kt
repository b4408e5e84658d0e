/*
 * Maps two disk-cache options one-to-one onto Glide's DiskCacheStrategy through an internal
 * converter.
 */
package pl.norririo.library.photo_utils_library

import com.bumptech.glide.load.engine.DiskCacheStrategy

enum class PhotoCacheStrategy {

    ALL, NONE;

    internal fun toGlideCacheStrategy() = when (this) {
        ALL -> DiskCacheStrategy.ALL
        NONE -> DiskCacheStrategy.NONE
    }
}
