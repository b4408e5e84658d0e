/*
 * Builds image requests on Glide and exposes each one as a PhotoRequest whose setters change one
 * shared Glide request builder and return the same object for chaining. Each load overload starts
 * from Glide.with on a Context or a View, passes the RequestManager to the caller's lambda, and
 * through execute applies full disk caching before any other option. Placeholder, listener,
 * transition, error and cache calls must come before loadInto or get, because those two start the
 * load.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal object ImageLoader {

    /**
     * Returns an anonymous PhotoRequest; the caller's lambda picks what to load from the
     * RequestManager bound to this context.
     */
    fun load(context: Context, load: (RequestManager) -> RequestBuilder<Drawable>) = object : PhotoRequest {
        // Single request builder that every setter below changes and that loadInto or get finally
        // runs.
        val glide = Glide.with(context)
            .execute(load)

        // Delegates to the Context helper, which adds nothing when placeholderRes is 0 or below.
        override fun addPlaceholder(placeholderRes: Int) = apply {
            glide.addPlaceholder(
                context,
                placeholderRes
            )
        }

        override fun addListener(photoListener: PhotoListener): PhotoRequest {
            glide.addListener(object : RequestListener<Drawable> {
                // Reports the last cause inside Glide's exception, or a new IllegalStateException
                // when there is no exception or it lists no causes; returning false lets Glide
                // still apply its own error handling to the target.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    photoListener.onLoadingFailed(e?.causes?.lastOrNull() ?: IllegalStateException())
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // The drawable is cast to BitmapDrawable to hand the listener a Bitmap;
                    // returning false lets Glide still set the image on the target.
                    photoListener.onLoadingSuccess((resource as BitmapDrawable).bitmap)
                    return false
                }
            })

            return this
        }

        override fun addTransition(): PhotoRequest = apply {
            // Always asks for a cross-fade; the flag on the helper leaves the builder untouched
            // when false.
            glide.addTransition(crossFade = true)
        }

        override fun errorRes(errorRes: Int): PhotoRequest = apply {
            glide.addRequestOptions(
                errorRes
            )
        }

        // Applied after the default ALL from execute, so this strategy takes over disk caching for
        // the request.
        override fun cacheStrategy(photoCacheStrategy: PhotoCacheStrategy): PhotoRequest = apply {
            glide.addRequestOptions(
                photoCacheStrategy.toGlideCacheStrategy()
            )
        }

        // Starts the load and shows the result in imageView, with the placeholder and error
        // drawable if they were set.
        override fun loadInto(imageView: ImageView) {
            glide.into(imageView)
        }

        // Resumes with the loaded bitmap, or with null when loading fails
        override suspend fun get() = suspendCoroutine<Bitmap?> {
            // Glide's listener call replaces previously added listeners, so one added through
            // addListener does not run for this load; submit starts a load with no view target,
            // and the coroutine resumes from these callbacks.
            glide.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    it.resume(null)
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // A drawable that is not a BitmapDrawable resumes with null instead of
                    // failing.
                    it.resume((resource as? BitmapDrawable)?.bitmap)
                    return false
                }
            }).submit()
        }
    }

    /**
     * Same request as the Context overload, but Glide.with(view) ties the load to the lifecycle of
     * the view's fragment or activity, and the placeholder is built from the view too.
     */
    fun load(view: View, load: (RequestManager) -> RequestBuilder<Drawable>) = object : PhotoRequest {
        val glide = Glide.with(view)
            .execute(load)

        override fun addPlaceholder(placeholderRes: Int) = apply {
            glide.addPlaceholder(
                view,
                placeholderRes
            )
        }

        override fun addListener(photoListener: PhotoListener): PhotoRequest {
            glide.addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    photoListener.onLoadingFailed(e?.causes?.lastOrNull() ?: IllegalStateException())
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    photoListener.onLoadingSuccess((resource as BitmapDrawable).bitmap)
                    return false
                }
            })

            return this
        }

        override fun addTransition(): PhotoRequest = apply {
            glide.addTransition(crossFade = true)
        }

        override fun errorRes(errorRes: Int): PhotoRequest = apply {
            glide.addRequestOptions(
                errorRes
            )
        }

        override fun cacheStrategy(photoCacheStrategy: PhotoCacheStrategy): PhotoRequest = apply {
            glide.addRequestOptions(
                photoCacheStrategy.toGlideCacheStrategy()
            )
        }

        override fun loadInto(imageView: ImageView) {
            glide.into(imageView)
        }

        // Resumes with the loaded bitmap, or with null when loading fails
        override suspend fun get() = suspendCoroutine<Bitmap?> {
            glide.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    it.resume(null)
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    it.resume((resource as? BitmapDrawable)?.bitmap)
                    return false
                }
            }).submit()
        }
    }

    /**
     * Loads placeholderRes as a center-cropped thumbnail request that shows while the main image
     * loads; a value of 0 or less returns the builder unchanged.
     */
    private fun RequestBuilder<Drawable>.addPlaceholder(context: Context, placeholderRes: Int): RequestBuilder<Drawable> {
        if (placeholderRes > 0) {
            val thumbnail = Glide.with(context)
                .load(placeholderRes)
                .apply(RequestOptions().centerCrop())

            thumbnail(thumbnail)
        }

        return this
    }

    /**
     * View-bound twin of the helper above, used by the View overload so the thumbnail follows the
     * same lifecycle.
     */
    private fun RequestBuilder<Drawable>.addPlaceholder(view: View, placeholderRes: Int): RequestBuilder<Drawable> {
        if (placeholderRes > 0) {
            val thumbnail = Glide.with(view)
                .load(placeholderRes)
                .apply(RequestOptions().centerCrop())

            thumbnail(thumbnail)
        }

        return this
    }

    fun RequestBuilder<Drawable>.addTransition(crossFade: Boolean): RequestBuilder<Drawable> {
        if (crossFade) {
            transition(DrawableTransitionOptions.withCrossFade())
        }

        return this
    }

    /**
     * Sets the error drawable only for positive ids; errorRes 0 leaves the options without one.
     */
    private fun RequestOptions.addError(errorRes: Int): RequestOptions {
        if (errorRes > 0) {
            error(errorRes)
        }

        return this
    }

    /**
     * Wraps the strategy in fresh RequestOptions so only disk caching changes on the builder.
     */
    fun RequestBuilder<Drawable>.addRequestOptions(diskCacheStrategy: DiskCacheStrategy): RequestBuilder<Drawable> {
        apply(RequestOptions().diskCacheStrategy(diskCacheStrategy))
        return this
    }

    /**
     * Applies options that hold at most the error drawable; with errorRes 0 they set nothing new
     * on the builder.
     */
    fun RequestBuilder<Drawable>.addRequestOptions(errorRes: Int): RequestBuilder<Drawable> {
        apply(RequestOptions().addError(errorRes))
        return this
    }
}
