/*
 * Collects pager settings into one Bundle through chained setters and hands that Bundle to a new
 * PhotoPager as its fragment arguments in build(). Each setter writes one or two values under a
 * key prefixed with the PhotoPager class name and returns the same builder so calls can be
 * chained.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

class PagerBuilder {

    /**
     * The single Bundle every setter writes into; calling a setter twice overwrites the earlier
     * value stored under the same key.
     */
    private val arguments = Bundle()

    /**
     * Keys are the PhotoPager simple name followed by a suffix, e.g. PLACEHOLDER becomes
     * "PhotoPagerPLACEHOLDER"; PhotoPager.onCreate reads back PLACEHOLDER, SCALE_TYPE,
     * ZOOM_ENABLED, PARALLAX_DURATION and PARALLAX_DISABLED.
     */
    companion object {
        private val TAG = PhotoPager::class.java.simpleName
        val LAYOUT_RES = "${TAG}LAYOUT_RES"
        val COUNTER_ID = "$TAG" + "COUNTER_ID"
        val PLACEHOLDER = "$TAG" + "PLACEHOLDER"
        val SCROLLABLE = "$TAG" + "SCROLLABLE"
        val ZOOM_ENABLED = "$TAG" + "ZOOM_ENABLED"
        val INTERVAL = "$TAG" + "INTERVAL"
        val INDEX = "$TAG" + "INDEX"
        val SCALE_TYPE = "$TAG" + "SCALE_TYPE"
        val PARALLAX_DURATION = "$TAG" + "PARALLAX_DURATION"
        val PARALLAX_DISABLED = "$TAG" + "PARALLAX_DISABLED"

    }

    fun setLayoutRes(@LayoutRes layoutRes: Int): PagerBuilder {
        arguments.putInt(LAYOUT_RES, layoutRes)
        return this
    }

    /**
     * Both values are stored together, so the interval is written even when scrollable is false.
     */
    fun setScrollable(scrollable: Boolean, interval: Long): PagerBuilder {
        arguments.putBoolean(SCROLLABLE, scrollable)
        arguments.putLong(INTERVAL, interval)

        return this
    }

    fun setParallaxDisabled(parallaxDisabled: Boolean): PagerBuilder {
        arguments.putBoolean(PARALLAX_DISABLED, parallaxDisabled)
        return this
    }

    fun setZoomEnabled(zoomEnabled: Boolean): PagerBuilder {
        arguments.putBoolean(ZOOM_ENABLED, zoomEnabled)
        return this
    }

    /**
     * Stored as Serializable because ScaleType is an enum; PhotoPager casts it back to ScaleType
     * when reading its arguments.
     */
    fun setScaleType(scaleType: ImageView.ScaleType): PagerBuilder {
        arguments.putSerializable(SCALE_TYPE, scaleType)
        return this
    }

    fun setCurrentItem(position: Int): PagerBuilder {
        arguments.putInt(INDEX, position)
        return this
    }

    fun setCounterId(@IdRes counterId: Int): PagerBuilder {
        arguments.putInt(COUNTER_ID, counterId)
        return this
    }

    fun setParallaxDuration(duration: Long): PagerBuilder {
        arguments.putLong(PARALLAX_DURATION, duration)
        return this
    }

    fun setPlaceholder(@DrawableRes placeholder: Int): PagerBuilder {
        arguments.putInt(PLACEHOLDER, placeholder)
        return this
    }

    /**
     * Returns a fresh PhotoPager carrying the Bundle as its arguments, which it reads in onCreate
     * only when there is no saved state.
     */
    fun build(): PhotoPager {
        val photoPager = PhotoPager()
        photoPager.arguments = arguments
        return photoPager
    }

}
