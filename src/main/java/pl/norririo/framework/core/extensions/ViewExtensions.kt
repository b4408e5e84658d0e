/*
 * Extension helpers for Android views: reading a bottom sheet behavior, building password input
 * types, preparing a text switcher, walking nested view groups, inflating layouts and changing
 * text case. The two password input types feed toggleInputType, which flips an EditText between
 * shown and hidden password text. executeOnAllChildViews is the traversal the form layout uses to
 * find its EditText.
 */
package pl.norririo.framework.core.extensions

import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.annotation.LayoutRes
import androidx.core.view.children

import com.google.android.material.bottomsheet.BottomSheetBehavior

val View.bottomSheetBehavior: BottomSheetBehavior<View> get() = BottomSheetBehavior.from(this)

val EditText.invisiblePassword: Int get() = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

val EditText.visiblePassword: Int get() = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT

// Returns true if the switcher already had its views; otherwise installs a default factory and animations.
fun TextSwitcher.assureFactorySetOrSetDefault(): Boolean =
    (childCount != 0).also { hasViews ->
        if (!hasViews) {
            setFactory { TextView(context, null, 0) }

            val inPositionAnimation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left)
            val outPositionAnimation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right)

            val outView = getChildAt(0) as TextView
            val inView = getChildAt(1) as TextView

            outView.gravity = Gravity.CENTER
            inView.gravity = Gravity.CENTER

            outView.textSize = 15F
            inView.textSize = 15F

            inPositionAnimation.duration = 700
            outPositionAnimation.duration = 700

            inAnimation = inPositionAnimation
            outAnimation = outPositionAnimation
        }
    }

/**
 * Recurses into each nested ViewGroup in child order and calls transformer only on leaf views,
 * never on the groups themselves.
 */
fun ViewGroup.executeOnAllChildViews(transformer: (View) -> Unit): Unit = children.forEach { view ->
    when (view) {
        is ViewGroup -> view.executeOnAllChildViews(transformer)
        else -> {
            transformer(view ?: return@forEach)
        }
    }

}

fun ViewGroup.inflateAddAndReturnOnlyInflated(@LayoutRes res: Int): View =
    LayoutInflater.from(context).inflate(res, this, false).also {
        addView(it)
    }

fun ViewGroup.inflateAndReturnOnlyInflated(@LayoutRes res: Int): View =
    LayoutInflater.from(context).inflate(res, this, false)

fun TextView.toLowerCase() = text.toString().toLowerCase().let(this::setText)

fun TextView.toUpperCase() = text.toString().toUpperCase().let(this::setText)

/**
 * A hidden password becomes visible and a visible one becomes hidden; any other type, such as a
 * number input, is reset to plain text. The cursor is then placed after the last character.
 */
fun EditText.toggleInputType() = inputType.let { type: Int ->

    inputType = when (type) {
        visiblePassword -> invisiblePassword
        invisiblePassword -> visiblePassword
        else -> InputType.TYPE_CLASS_TEXT
    }
    setSelection(text.length)
}
