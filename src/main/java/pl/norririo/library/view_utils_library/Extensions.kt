/*
 * Extension functions for Android contexts, fragments, resources and views. They cover dp/sp to
 * pixel conversion, visibility toggles with fade, scale and slide animations, toasts, soft
 * keyboard control, color lookup, HTML text and bitmap capture. The ViewGroup and Fragment
 * conversion overloads delegate to the Context versions, which scale by the density values in
 * displayMetrics. Fragment variants go through requireActivity or requireContext, so they throw
 * IllegalStateException when the fragment is not attached. fadeIn sets the view VISIBLE before
 * animating, while fadeOut leaves the final GONE or INVISIBLE state to a callback handed to
 * OnEndAnimationListener.
 */
package pl.norririo.library.view_utils_library

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Interpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * The Int result truncates toward zero: at density 2.625, 10 dp gives 26.25, returned as 26.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dipF(value: Int): Float = value * resources.displayMetrics.density

fun Context.dipF(value: Float): Float = value * resources.displayMetrics.density

/**
 * scaledDensity includes the user's font scale, so at scaledDensity 3.0, 14 sp gives 42 px.
 */
fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()

fun Context.sp(value: Float): Int = (value * resources.displayMetrics.scaledDensity).toInt()

/**
 * The result is not rounded, so 26 px at density 2.625 comes back as about 9.9 dp rather than 10.
 */
fun Context.px2dip(px: Int): Float = px / resources.displayMetrics.density

fun Context.px2sp(px: Int): Float = px / resources.displayMetrics.scaledDensity

fun ViewGroup.dip(value: Int): Int = context.dip(value)

fun ViewGroup.dip(value: Float): Int = context.dip(value)

fun ViewGroup.dipF(value: Int): Float = context.dipF(value)

fun ViewGroup.dipF(value: Float): Float = context.dipF(value)

fun ViewGroup.sp(value: Int): Int = context.sp(value)

fun ViewGroup.sp(value: Float): Int = context.sp(value)

fun ViewGroup.px2dip(px: Int): Float = context.px2dip(px)

fun ViewGroup.px2sp(px: Int): Float = context.px2sp(px)

fun Fragment.dip(value: Int): Int = requireActivity().dip(value)

fun Fragment.dip(value: Float): Int = requireActivity().dip(value)

fun Fragment.dipF(value: Int): Float = requireActivity().dipF(value)

fun Fragment.dipF(value: Float): Float = requireActivity().dipF(value)

fun Fragment.sp(value: Int): Int = requireActivity().sp(value)

fun Fragment.sp(value: Float): Int = requireActivity().sp(value)

fun Fragment.px2dip(px: Int): Float = requireActivity().px2dip(px)

fun Fragment.px2sp(px: Int): Float = requireActivity().px2sp(px)

/**
 * Same arithmetic as the Context overloads, for callers that only hold a Resources object.
 */
fun Resources.dip(value: Int): Int = (value * displayMetrics.density).toInt()

fun Resources.dip(value: Float): Int = (value * displayMetrics.density).toInt()

fun Resources.dipF(value: Int): Float = value * displayMetrics.density

fun Resources.dipF(value: Float): Float = value * displayMetrics.density

fun Resources.sp(value: Int): Int = (value * displayMetrics.scaledDensity).toInt()

fun Resources.sp(value: Float): Int = (value * displayMetrics.scaledDensity).toInt()

fun Resources.px2dip(px: Int): Float = px / displayMetrics.density

fun Resources.px2sp(px: Int): Float = px / displayMetrics.scaledDensity

val ViewGroup.layoutInflater: LayoutInflater
    get() = context.layoutInflater

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * The hard cast throws if the view is not found or has another type, whereas findOptional's safe
 * cast returns null in those cases.
 */
private inline fun <reified T : View> Fragment.find(id: Int): T {
    return view?.findViewById<View>(id) as T
}

private inline fun <reified T : View> Fragment.findOptional(id: Int): T? {
    return view?.findViewById<View>(id) as? T
}

/**
 * This is the first child of the android.R.id.content frame, which is the root of the layout given
 * to setContentView. It is null when that frame has no child.
 */
val Activity.contentView: View?
    get() = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

/**
 * API 24 added the flags overload, and FROM_HTML_MODE_LEGACY keeps the parsing of the older
 * single-argument call.
 */
fun TextView.setHtml(html: String) {
    if (Build.VERSION.SDK_INT >= 24) {
        text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else {
        text = Html.fromHtml(html);
    }
}

/**
 * Returns the receiver so visibility changes can be chained.
 */
fun View.hideView(): View {
    visibility = View.GONE
    return this
}

// Hides the view while keeping its space in the layout
fun View.evanesceView(): View {
    visibility = View.INVISIBLE
    return this
}

fun View.showView(): View {
    visibility = View.VISIBLE
    return this
}

/**
 * False maps to GONE rather than INVISIBLE, so the view's space in the layout collapses.
 */
fun View.setVisibilityBoolean(visibility: Boolean) {
    if (visibility) {
        showView()
    } else {
        hideView()
    }
}

fun View.onClick(onClick: (View) -> Unit) {
    setOnClickListener { onClick.invoke(it) }
}

fun Context.toast(message: String) {
    showToast(message, Toast.LENGTH_SHORT)
}

fun Context.longToast(message: String) {
    showToast(message, Toast.LENGTH_LONG)
}

fun Fragment.toast(message: String) {
    requireContext().toast(message)
}

fun Fragment.longToast(message: String) {
    requireContext().longToast(message)
}

/**
 * Both Context toast helpers route here, and the Fragment ones reach it through requireContext.
 */
private fun Context.showToast(message: String, length: Int) {
    Toast.makeText(this, message, length).show()
}

/**
 * x and y include translation, so the rect follows the view's drawn position in parent
 * coordinates. For example, left 10, translationX 5 and width 100 give a horizontal span of 15 to
 * 115.
 */
fun View.toTranslationRect(): Rect {
    return Rect(x.toInt(), y.toInt(), (x + width).toInt(), (y + height).toInt())
}

fun View.setScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/**
 * The listener receives the whole current text after each edit, taken from onTextChanged; the
 * other two callbacks do nothing.
 */
fun EditText.onTextChanged(listener: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            listener.invoke(s.toString())
        }

        override fun afterTextChanged(s: Editable?) =
            Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    })
}

/**
 * The same lambda is attached to every view, replacing any click listener each already had.
 */
fun compoundClick(vararg views: View, onClick: (View) -> Unit) {
    views.forEach { view ->
        view.onClick(onClick)
    }
}

/**
 * The bitmap height is reduced by the margin converted to pixels. Because the view draws from its
 * top, the bottom strip is cut off. At density 2, a 500 px view with a 10 dp margin gives a 480 px
 * bitmap. A zero or negative size makes createBitmap throw.
 */
fun View.toBitmap(dpMarginBottom: Float = 0f): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height - context.dip(dpMarginBottom), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    draw(canvas)
    return bitmap
}

/**
 * ContextCompat resolves the color with the context's theme where the platform supports it.
 */
fun Context.loadColor(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

fun Fragment.loadColor(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(requireContext(), colorId)
}

/**
 * With all three arguments, WebView's member loadData wins over this extension, so the inner call
 * delegates to it; the extension is only chosen when the MIME type or encoding is omitted.
 */
fun WebView.loadData(data: String, mimeType: String = "text/html; charset=utf-8", encoding: String? = null) {
    loadData(data, mimeType, encoding)
}

fun WebView.loadDataWithBaseURL(baseUrl: String, data: String, mimeType: String = "text/html; charset=utf-8", encoding: String? = null) {
    loadDataWithBaseURL(baseUrl, data, mimeType, encoding, "")
}

/**
 * The early return keeps repeated calls from restarting the fade. VISIBLE is set before the
 * animation starts so the alpha change is actually drawn.
 */
fun View.fadeIn(duration: Long = 200L, interpolator: Interpolator = AccelerateInterpolator(), onAnimationEnd: (() -> Unit)? = null) {
    if (visibility == View.VISIBLE) {
        return
    }
    val fideIn = AlphaAnimation(0f, 1.0f)
    fideIn.interpolator = interpolator
    fideIn.duration = duration
    visibility = View.VISIBLE
    fideIn.setAnimationListener(OnEndAnimationListener(onAnimationEnd))
    startAnimation(fideIn)
}


/**
 * The view stays VISIBLE while fading, and the listener callback applies GONE when makeGone is
 * true, otherwise INVISIBLE, and then runs onAnimationEnd.
 */
fun View.fadeOut(duration: Long = 200L, interpolator: Interpolator = AccelerateInterpolator(), makeGone: Boolean = false, onAnimationEnd: (() -> Unit)? = null) {
    if (visibility != View.VISIBLE) {
        return
    }
    val fideOut = AlphaAnimation(1.0f, 0.0f)
    fideOut.interpolator = interpolator
    fideOut.duration = duration
    if (makeGone) {
        fideOut.setAnimationListener(OnEndAnimationListener {
            hideView()
            onAnimationEnd?.invoke()
        })
    } else {
        fideOut.setAnimationListener(OnEndAnimationListener {
            evanesceView()
            onAnimationEnd?.invoke()
        })
    }
    startAnimation(fideOut)
}

/**
 * The check reads only the current scale, so a scale animation still in flight does not stop a new
 * one from starting.
 */
fun View.scaleUp(duration: Long = 400L, interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    if (scaleX == 1f && scaleY == 1f) {
        return
    }
    animate().scaleY(1f).scaleX(1f).setDuration(duration).setInterpolator(interpolator).start()
}

/**
 * Scaling to 0 shrinks the view about its pivot point, but visibility is left unchanged.
 */
fun View.scaleDown(duration: Long = 400L, interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    if (scaleX == 0f && scaleY == 0f) {
        return
    }
    animate().scaleY(0f).scaleX(0f).setDuration(duration).setInterpolator(interpolator).start()
}

/**
 * y already includes the current translation, so the target is measured from the drawn position.
 * With top 300, height 100 and no translation, translationY becomes 400, which moves the top edge
 * to 700.
 */
fun View.hideDown(duration: Long = 400L, interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    val y = height + y
    animate().translationY(y).setDuration(duration).setInterpolator(interpolator).start()
}

/**
 * Translation 0 returns the view to its laid-out position, reversing hideDown.
 */
fun View.showFromDown(duration: Long = 400L, interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    animate().translationY(0f).setDuration(duration).setInterpolator(interpolator).start()
}

/**
 * The window token comes from the view, so the view must be attached to a window for the hide to
 * apply.
 */
fun Context.hideKeyboard(focusedView: View) {
    val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    service.hideSoftInputFromWindow(focusedView.windowToken, 0)
}

fun Context.showKeyboard() {
    val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This toggles the keyboard rather than only opening it, so an already shown keyboard may be
    // hidden.
    service.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

fun TextView.setTextColorResource(@ColorRes resourceId: Int) {
    // The single-argument Resources.getColor ignores the theme, unlike loadColor.
    setTextColor(resources.getColor(resourceId))
}

fun ImageView.setTintColorResource(@ColorRes resourceId: Int) {
    imageTintList = ColorStateList.valueOf(resources.getColor(resourceId))
}
