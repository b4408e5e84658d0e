/*
 * Replaces a color's alpha while keeping its red, green and blue channels, and reads the resource
 * id that a theme attribute resolves to.
 */
package pl.norririo.framework.core.extensions

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.IntRange

/**
 * Example: 0xFF112233 setAlphaOnColor 128 gives 0x80112233.
 */
@ColorInt
infix fun Int.setAlphaOnColor(@IntRange(from = 0, to = 255) alpha: Int): Int =
    Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))

@AttrRes
fun Context.getAttrColorRes(@AttrRes attributeId: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attributeId, value, true)
    // Stays 0 when the attribute is missing or resolves to a literal value rather than a resource
    // reference.
    return value.resourceId
}
