/*
 * A FrameLayout that switches between a collapsed search icon and an expanded text field, playing
 * animated vector drawables on the icon and the bar. A click on the icon or a loss of text focus
 * goes through expand() or collapse(). Each checks isExpanded, sets the icon drawable, runs the
 * overridable animation hook and then flips the flag. Subclasses can pass their own layout, which
 * must hold every id looked up here. isExpanded is saved in a Bundle and replayed on restore.
 */
package pl.norririo.library.animated_search_view_library

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import pl.norririo.library.view_utils_library.hideKeyboard
import pl.norririo.library.view_utils_library.showKeyboard

open class SimpleSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = R.layout.simple_search_view
) : FrameLayout(context, attrs, defStyleAttr) {

    private val closeSearch by lazy {
        AnimatedVectorDrawableCompat.create(context, R.drawable.anim_close_search)
    }

    private val closeBar by lazy {
        AnimatedVectorDrawableCompat.create(context, R.drawable.anim_close_bar)
    }

    private val openSearch by lazy {
        AnimatedVectorDrawableCompat.create(context, R.drawable.anim_open_search)
    }

    private val openBar by lazy {
        AnimatedVectorDrawableCompat.create(context, R.drawable.anim_open_bar)
    }


    /**
     * Holds R.id.search; expand() and collapse() put the animated drawable on it before the hooks
     * start that drawable.
     */
    var iv: ImageView
    var editText: EditText

    private var interp: Interpolator

    var isExpanded = false
        private set

    private var customClickListener: View.OnClickListener? = null

    init {

        // Attaches the layout's children to this view, so it must come before every findViewById
        // below.
        inflate(context, layoutId, this)

        setSaveEnabled(true)

        iv = findViewById(R.id.search)
        editText = findViewById(R.id.text_searcher)

        interp = AnimationUtils.loadInterpolator(context, android.R.interpolator.linear_out_slow_in)

        // Toggles first, then forwards the click; inside the lambda this is the search view, so
        // the custom listener receives the whole view rather than the icon.
        iv.setOnClickListener {
            animateView()
            customClickListener?.onClick(this)
        }

        // Losing focus while expanded collapses the view through collapse(), which also updates
        // isExpanded.
        editText.setOnFocusChangeListener { _, focus ->
            if (!focus) {
                if (isExpanded)
                    collapse()
                context.hideKeyboard(editText)
            } else {
                context.showKeyboard()
            }
        }

        // A color of 0 is read as not set, so fully transparent cannot be chosen; the icon and bar
        // share one color.
        val attrValRef = context.obtainStyledAttributes(attrs, R.styleable.SimpleSearchView)
        val iconColor = attrValRef.getColor(R.styleable.SimpleSearchView_search_icon_color, 0)
        val textColor = attrValRef.getColor(R.styleable.SimpleSearchView_search_text_color, 0)

        if (iconColor != 0) {
            findViewById<ImageView>(R.id.search).setColorFilter(iconColor)
            findViewById<ImageView>(R.id.search_bar).setColorFilter(iconColor)
        }

        if (textColor != 0)
            findViewById<EditText>(R.id.text_searcher).setTextColor(textColor)

        attrValRef.recycle()
    }

    /**
     * expand() has already put closeSearch on the icon, so starting it here animates the icon
     * while openBar plays on the bar.
     */
    protected open fun expandAnimation() {
        findViewById<ImageView>(R.id.search_bar).setImageDrawable(openBar)
        openBar?.start()
        closeSearch!!.start()


        // Reveal the text field once the bar animation is under way
        findViewById<ImageView>(R.id.search_bar).postDelayed({
            editText.visibility = View.VISIBLE
            editText.animate().alpha(1f)
        }, 400)

        // When the icon animation ends, focusing the text field triggers the focus listener, which
        // shows the keyboard.
        closeSearch!!.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                editText.requestFocus()
                findViewById<ConstraintLayout>(R.id.search_layout).isClickable = true
            }
        })
    }

    /**
     * Does nothing when already expanded; the flag is set only after the animation has started.
     */
    fun expand() {
        if (isExpanded)
            return
        editText.isClickable = false
        iv.setImageDrawable(closeSearch)
        expandAnimation()
        isExpanded = true
    }

    /**
     * Mirrors expandAnimation: closeBar plays on the bar, the text field is hidden, and
     * openSearch, already set on the icon by collapse(), is started.
     */
    protected open fun collapseAnimation() {
        findViewById<ImageView>(R.id.search_bar).setImageDrawable(closeBar)
        closeBar?.start()
        editText.animate().alpha(0f)
        editText.visibility = View.GONE
        openSearch!!.start()

        openSearch!!.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                findViewById<ConstraintLayout>(R.id.search_layout).isClickable = true
            }
        })
    }

    /**
     * Guarded by isExpanded, so a focus loss that follows a click collapse does not run the
     * animation twice.
     */
    fun collapse() {
        if (!isExpanded)
            return
        editText.isClickable = false
        iv.setImageDrawable(openSearch)
        collapseAnimation()
        isExpanded = false
    }

    private fun animateView() {
        if (!isExpanded) {
            expand()
        } else {
            collapse()
        }
    }

    fun setCustomClickListener(clickListener: View.OnClickListener) {
        customClickListener = clickListener
    }

    /**
     * Reads the keys written by onSaveInstanceState; if the saved flag differs from the current
     * one, for example saved true after recreation with false, animateView() calls expand() so the
     * view matches.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        with(state as Bundle) {
            val savedIsExpanded = getBoolean("expanded")
            val superState = getParcelable<Parcelable>("superState")
            if (savedIsExpanded != isExpanded) animateView()
            println("RESTORING STATE $isExpanded")
            super.onRestoreInstanceState(superState)
        }
    }

    /**
     * Wraps the parent state together with isExpanded, under the same keys that
     * onRestoreInstanceState reads.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable("superState", super.onSaveInstanceState())
            putBoolean("expanded", isExpanded)
        }
    }
}
