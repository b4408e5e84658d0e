/*
 * Wraps Glide so remote images can be shown in ImageViews, fetched as Bitmaps, or downloaded
 * through RxJava Singles. Most public loaders build a URL with UrlProvider and then go through
 * loadImage, which uses cropped photo options and a placeholder, or loadIcon, which uses fitCenter
 * with no placeholder; both end in load. Every Glide request is made with the application context.
 * register and unregister keep a list of weak context references: an entry is added on register
 * and removed when that owner reaches ON_STOP.
 */
package pl.norririo.framework.core_treespot_framework.imageManager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * placeholderDrawable is a drawable resource id, used as the thumbnail while loading and as the
 * error image unless errorDrawable is given.
 */
class ImageManager(
    val placeholderDrawable: Int,
    errorDrawable: Int = -1
) : LifecycleObserver {
    /**
     * Weak references let registered contexts be collected; entries leave the list only through
     * unregister.
     */
    private val contextList = mutableListOf<WeakReference<Context>>()

    // -1 means: fall back to the placeholder on error
    private val options = RequestOptions()
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(if (errorDrawable == -1) placeholderDrawable else errorDrawable)

    /**
     * fitCenter keeps the whole icon visible, unlike the centerCrop of options; it is the default
     * for loadIcon and loadBitmap, and it has no error image.
     */
    private val iconOptions = RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)


    /**
     * A requestOptions argument replaces the class options entirely rather than merging with them.
     */
    fun load(
        url: String,
        showPlaceholder: Boolean,
        view: ImageView,
        withFadeAnimation: Boolean,
        requestOptions: RequestOptions? = null
    ) {
        var glideHelper = Glide.with(TreespotApplication.application).load(url)

        if (showPlaceholder) {
            val placeholderBuilder = Glide.with(TreespotApplication.application).load(placeholderDrawable)
                .apply(RequestOptions().centerCrop())

            // The placeholder is a separate thumbnail request, so it shows until the full image is
            // ready.
            glideHelper = glideHelper.thumbnail(placeholderBuilder)
        }


        if (withFadeAnimation)
            glideHelper = glideHelper.transition(DrawableTransitionOptions.withCrossFade())

        // With null requestOptions, options applies, giving centerCrop and the error drawable.
        glideHelper.apply(requestOptions ?: options).into(view)
    }

    /**
     * Blocks the caller until the bitmap is decoded; Glide rejects get() on the main thread. The
     * defaults of Target.SIZE_ORIGINAL decode at full size, and submit takes width before height.
     */
    fun loadBitmap(
        url: String,
        requestOptions: RequestOptions? = null,
        height: Int = Target.SIZE_ORIGINAL,
        width: Int = Target.SIZE_ORIGINAL
    ): Bitmap? {
        return try {
            Glide.with(TreespotApplication.application).asBitmap().load(url).apply(requestOptions ?: iconOptions)
                .submit(width, height).get()
        } catch (e: Exception) {
            // A failed load arrives as ExecutionException and gives null, as does an interruption;
            // any other exception is rethrown.
            if (e is InterruptedException || e is ExecutionException) null
            else throw e
        }

    }

    private fun loadImage(
        url: String,
        showThumb: Boolean,
        view: ImageView,
        withFadeAnimation: Boolean,
        requestOptions: RequestOptions?
    ) {
        // Resolves the default here, though load would fall back to the same options.
        load(url, showThumb, view, withFadeAnimation, requestOptions ?: options)
    }

    /**
     * Icons never get a placeholder thumbnail.
     */
    private fun loadIcon(
        url: String,
        view: ImageView,
        withFadeAnimation: Boolean,
        requestOptions: RequestOptions?
    ) {
        load(
            url = url,
            showPlaceholder = false,
            view = view,
            withFadeAnimation = withFadeAnimation,
            requestOptions = requestOptions ?: iconOptions
        )
    }

    /**
     * Loads only through the isPhoto block, using the URL it yields for the requested size, always
     * with a placeholder.
     */
    fun loadMultimedia(
        multimedia: Multimedia,
        view: ImageView,
        size: ImageSize = ImageSize.MEDIUM,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        multimedia.isPhoto {
            val url = it.getUrl(size)
            load(url, true, view, withFadeAnimation, requestOptions)
        }
    }

    /**
     * A synchronous overload that returns the marker as a Bitmap at original size with
     * iconOptions, so it must run off the main thread.
     */
    fun loadCategoryMarker(
        categoryId: Int,
        size: ImageSize = TreespotApplication.settings.defaultMarkerIconSize,
        requestOptions: RequestOptions? = null
    ): Bitmap? {
        val url = UrlProvider.getCategoryMarkerUrl(categoryId, size)
        println("LOADING MARKER $url")
        return loadBitmap(
            url,
            requestOptions
        )
    }

    /**
     * The quest, game and level picture loaders differ only in their UrlProvider call and default
     * size; all of them show the placeholder.
     */
    fun loadQuestPicture(
        imageId: Int,
        view: ImageView,
        size: ImageSize = TreespotApplication.settings.defaultPhotoSize,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getQuestPictureUrl(imageId, size)
        loadImage(url, true, view, withFadeAnimation, requestOptions)
    }

    fun loadQuestGamePicture(
        imageId: Int,
        view: ImageView,
        size: ImageSize = ImageSize.MEDIUM,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getQuestGamePictureUrl(imageId, size)
        loadImage(url, true, view, withFadeAnimation, requestOptions)
    }

    fun loadQuestLevelPicture(
        imageId: Int,
        view: ImageView,
        size: ImageSize = ImageSize.MEDIUM,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getQuestLevelPictureUrl(imageId, size)
        loadImage(url, true, view, withFadeAnimation, requestOptions)
    }

    /**
     * showThumb decides whether the placeholder thumbnail appears.
     */
    fun loadItemPicture(
        imageId: Int,
        view: ImageView,
        size: ImageSize = TreespotApplication.settings.defaultPhotoSize,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null,
        showThumb: Boolean = true
    ) {
        val url = UrlProvider.getItemPictureUrl(imageId, size)
        println("LOADING PICTURE $url")
        loadImage(url, showThumb, view, withFadeAnimation, requestOptions)
    }

    fun loadAdvertisePicture(
        advertiseId: Int,
        view: ImageView,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null,
        showThumb: Boolean = true
    ) {
        val url = UrlProvider.getAdvertisePictureUrl(advertiseId)
        loadImage(url, showThumb, view, withFadeAnimation, requestOptions)
    }

    /**
     * This overload loads the marker into a view through the icon path instead of returning a
     * Bitmap.
     */
    fun loadCategoryMarker(
        categoryId: Int,
        view: ImageView,
        size: ImageSize = TreespotApplication.settings.defaultMarkerIconSize,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getCategoryMarkerUrl(categoryId, size)
        loadIcon(url, view, withFadeAnimation, requestOptions)
    }

    fun loadCategoryIcon(
        categoryId: Int,
        view: ImageView?,
        size: ImageSize = TreespotApplication.settings.defaultCategoryIconSize,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getCategoryIconUrl(categoryId, size)
        // When view is null, the URL is built but nothing is loaded.
        view?.run { loadIcon(url, this, withFadeAnimation, requestOptions) }
    }

    fun loadNewsCategoryIcon(
        categoryId: Int,
        view: ImageView?,
        size: ImageSize = ImageSize.SMALL,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getNewsCategoryIconUrl(categoryId)
        view?.run {
            loadIcon(url, this, withFadeAnimation, requestOptions)
        }
    }

    /**
     * The cast throws ClassCastException when the context is not a LifecycleOwner. Registering the
     * same context twice adds two entries.
     */
    fun register(context: Context) {
        (context as LifecycleOwner).lifecycle.addObserver(this)
        contextList.add(WeakReference(context))
        println("REGISTERING $context listSize ${contextList.size}")
    }

    /**
     * Runs for every registered owner, since this manager observes each of them. It removes only
     * the first matching entry, and the observer stays attached, so later stops find nothing to
     * remove.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun unregister(lifeCycleOwner: LifecycleOwner) {
        val ref = contextList.firstOrNull { (it.get() as? LifecycleOwner) == lifeCycleOwner }
        ref?.run {
            contextList.remove(this)
        }
        println("UNREGISTERING $lifeCycleOwner listSize ${contextList.size}")
    }

    /**
     * Fetches the image into Glide's disk cache with a 500 by 500 target and emits the URL once
     * get() returns. get() blocks, so the Single subscribes on the io scheduler.
     */
    fun downloadOnly(url: String): Single<String> {
        return Single.create<String> {
            val option = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            val futureTarget = Glide.with(TreespotApplication.application)
                .load(url)
                .apply(option)
                .downloadOnly(500, 500)
            try {
                futureTarget.get()
            } catch (e: InterruptedException) {
                // After an interruption the URL is still emitted as a success; an
                // ExecutionException thrown from get() reaches the subscriber through onError,
                // because Single.create catches it.
                e.printStackTrace()
            }
            it.onSuccess(url)
        }.subscribeOn(Schedulers.io())
    }


    /**
     * Uses callbacks instead of blocking, and no scheduler is applied; Glide's into() needs the
     * main thread, so this Single has to be subscribed there.
     */
    fun download(url: String): Single<Bitmap> {
        return Single.create<Bitmap> {
            Glide.with(TreespotApplication.application)
                .asBitmap()
                .load(url)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        it.onSuccess(resource)
                    }
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // The original error drawable is not passed on; subscribers receive only a
                        // generic Throwable.
                        it.onError(Throwable("Image load failed"))
                    }

                })
        }
    }

}
