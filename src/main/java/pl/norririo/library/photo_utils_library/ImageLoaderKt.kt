@file:JvmName("ImageLoaderKt")

package pl.norririo.library.photo_utils_library

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

// Builds the request with the given loader and caches everything on disk by default
internal fun RequestManager.execute(load: (RequestManager) -> RequestBuilder<Drawable>): RequestBuilder<Drawable> {
    val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
    return load(this).apply(requestOptions)
}
