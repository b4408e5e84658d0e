/*
 * Extends SimpleSearchView with a layout that adds a background image, and plays an opening or
 * closing animated background on it each time the view expands or collapses. The search_bg_color
 * attribute can tint that background.
 */
package pl.norririo.library.animated_search_view_library

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

class AnimatedSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleSearchView(context, attrs, defStyleAttr, R.layout.search_view) {
    /**
     * Created on first use and reused after that; create can return null, which is why the calls
     * below use ?.
     */
    private val closeBackground by lazy {
        AnimatedVectorDrawableCompat.create(context, R.drawable.anim_close_background)
    }
    private val openBackground by lazy {
        AnimatedVectorDrawableCompat.create(context, R.drawable.anim_open_background)
    }

    /**
     * The superclass init runs first and inflates search_view, so search_background can already be
     * found here; a color of 0 counts as not set.
     */
    init {
        val attrValRef = context.obtainStyledAttributes(attrs, R.styleable.AnimatedSearchView)
        val iconColor = attrValRef.getColor(R.styleable.AnimatedSearchView_search_bg_color, 0)


        if (iconColor != 0)
            findViewById<ImageView>(R.id.search_background).setColorFilter(iconColor)

        attrValRef.recycle()

    }

    /**
     * The background starts before super starts the icon and bar animations, so all of them run
     * together.
     */
    override fun expandAnimation() {
        findViewById<ImageView>(R.id.search_background).setImageDrawable(openBackground)
        openBackground?.start()
        super.expandAnimation()
    }

    override fun collapseAnimation() {
        findViewById<ImageView>(R.id.search_background).setImageDrawable(closeBackground)
        closeBackground?.start()
        super.collapseAnimation()
    }
}
