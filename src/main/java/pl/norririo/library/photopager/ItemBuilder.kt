/*
 * Collects pager options into one Bundle and attaches that Bundle as the arguments of a new
 * ItemPager. Each setter returns the same builder, so calls can be chained in any order. Options
 * that are never set are simply absent from the Bundle. The keys are public constants prefixed
 * with PhotoPager's simple name.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

class ItemBuilder {

    private val arguments = Bundle()

    /**
     * The scroll flag and its interval are always stored together, so the interval is written even
     * when scrolling is off.
     */
    fun setScrollable(scrollable: Boolean, interval: Long): ItemBuilder {
        arguments.putBoolean(SCROLLABLE, scrollable)
        arguments.putLong(INTERVAL, interval)
        return this
    }

    fun setLayoutRes(@LayoutRes layoutRes: Int): ItemBuilder {
        arguments.putInt(LAYOUT_RES, layoutRes)
        return this
    }

    @Suppress("unused")
    fun setCurrentItem(position: Int): ItemBuilder {
        arguments.putInt(INDEX, position)
        return this
    }

    fun setCounterId(@IdRes counterId: Int): ItemBuilder {
        arguments.putInt(COUNTER_ID, counterId)
        return this
    }

    /**
     * build can follow any subset of the setters, and the pager receives this builder's Bundle as
     * its arguments.
     */
    fun build(): ItemPager {
        val pager = ItemPager()
        pager.arguments = arguments
        return pager
    }

    companion object {
        private val TAG = PhotoPager::class.simpleName
        val LAYOUT_RES = TAG + "LAYOUT_RES"
        val COUNTER_ID = TAG + "COUNTER_ID"
        val SCROLLABLE = TAG + "SCROLLABLE"
        val INTERVAL = TAG + "INTERVAL"
        val INDEX = TAG + "INDEX"
    }
}
