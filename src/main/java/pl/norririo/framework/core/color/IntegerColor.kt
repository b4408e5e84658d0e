/*
 * Wraps an ARGB int color with factories, channel readers, alpha edits and linear blending, and
 * each edit returns a new instance. Parsing and channel reads go through SafeColor, which yields 0
 * on failure, so a malformed hex string becomes transparent instead of throwing. Equality and
 * hashing depend only on the int value.
 */
package pl.norririo.framework.core.color

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.graphics.ColorUtils
import pl.norririo.library.view_utils_library.loadColor

class IntegerColor(val colorValue: Int) {

    companion object {
        /**
         * Masking to 24 bits discards any alpha in the input, so the result is always opaque.
         */
        fun fromHexInt(hexInt: Int): IntegerColor {
            val hex = String.format("#%06X", hexInt and 0xFFFFFF)
            return IntegerColor(SafeColor.parseColor(hex))
        }

        /**
         * Adds the leading # that Color.parseColor needs when the caller omits it; an unparsable
         * string still ends up as transparent 0.
         */
        fun fromHexString(hexString: String): IntegerColor {
            return IntegerColor(
                SafeColor.parseColor(
                    if (!hexString.startsWith("#")) "#$hexString" else hexString
                )
            )
        }

        fun fromRgb(red: Int, green: Int, blue: Int, alpha: Int = 255): IntegerColor {
            return IntegerColor(SafeColor.argb(alpha, red, green, blue))
        }

        fun fromResource(context: Context, resId: Int): IntegerColor {
            return IntegerColor(context.loadColor(resId))
        }
    }

    fun applyAlpha(intAlpha: Int): IntegerColor {
        return IntegerColor(ColorUtils.setAlphaComponent(colorValue, intAlpha))
    }

    /**
     * Scales 0..1 to 0..255 and truncates, so 0.5 gives 127 (from 127.5); inputs below 0 or above
     * 1 are clamped to 0 or 255.
     */
    fun applyAlphaPercent(floatAlphaPercent: Float): IntegerColor {
        return IntegerColor(
            ColorUtils.setAlphaComponent(
                colorValue,
                (255 * floatAlphaPercent).toInt().coerceIn(0..255)
            )
        )
    }

    val alpha: Int
        get() {
            return SafeColor.alpha(colorValue)
        }

    val red: Int
        get() {
            return SafeColor.red(colorValue)
        }

    val green: Int
        get() {
            return SafeColor.green(colorValue)
        }

    val blue: Int
        get() {
            return SafeColor.blue(colorValue)
        }

    override fun toString(): String {
        val alphaPart = "A(${this.alpha})"
        val redPart = "R(${this.red})"
        val greenPart = "G(${this.green})"
        val bluePart = "B(${this.blue})"
        return "$alphaPart,$redPart,$greenPart,$bluePart"
    }

    /**
     * Linear interpolation per RGB channel, where percent 0 keeps this color and 1 gives the
     * target. For example, red 200 blended to 100 at 0.25 gives 200*0.75+100*0.25 = 175. Alpha is
     * not blended, because fromRgb defaults it to 255, so the result is opaque.
     */
    fun blendTo(to: IntegerColor, percent: Float): IntegerColor {
        val position = 1 - percent
        val r = (red * position + to.red * percent).toInt()
        val g = (green * position + to.green * percent).toInt()
        val b = (blue * position + to.blue * percent).toInt()
        return fromRgb(r, g, b)
    }

    fun toColorStateList(): ColorStateList {
        return ColorStateList.valueOf(colorValue)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is IntegerColor) return false

        return colorValue == other.colorValue
    }

    /**
     * Using the raw int keeps hashCode consistent with equals, which compares only colorValue.
     */
    override fun hashCode(): Int {
        return colorValue
    }
}
