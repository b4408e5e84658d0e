/*
 * Models a color setting as either one color or a pair, built from a resource, a single int or an
 * int array. Every factory goes through mapToSingle or mapToDouble, which can optionally force
 * each value to an opaque RGB color. Callers can read firstColor from either case and must check
 * for Double to get secondColor.
 */
package pl.norririo.framework.core.color

import android.content.res.Resources
import android.graphics.Color

sealed class ColorValue {

    companion object {
        fun fromResource(intResource: Int, resources: Resources): ColorValue {
            return fromColor(resources.getColor(intResource), false)
        }

        fun fromColor(intColor: Int, parseFromHex: Boolean): ColorValue {
            return mapToSingle(intColor, parseFromHex)
        }

        /**
         * Only arrays of length 1 or 2 map to a color; a null array, an empty one or one with
         * three or more entries gives null.
         */
        fun fromIntArray(intArray: IntArray?, parseFromHex: Boolean): ColorValue? {
            return when (intArray?.size) {
                1 -> mapToSingle(intArray[0], parseFromHex)
                2 -> mapToDouble(intArray[0], intArray[1], parseFromHex)
                else -> null
            }
        }

        private fun mapToDouble(firstColor: Int, secondColor: Int, parseFromHex: Boolean): ColorValue {
            return Double(if (parseFromHex) firstColor.fromHexColor() else firstColor, if (parseFromHex) secondColor.fromHexColor() else secondColor)
        }

        private fun mapToSingle(color: Int, parseFromHex: Boolean): ColorValue {
            return Single(if (parseFromHex) color.fromHexColor() else color)
        }

        /**
         * Keeps only the low 24 bits and reparses them as #RRGGBB, so any alpha is replaced by
         * fully opaque; for example 0x80FF0000 becomes "#FF0000", which parses to 0xFFFF0000.
         */
        private fun Int.fromHexColor(): Int {
            val hex = String.format("#%06X", 0xFFFFFF and this)
            return Color.parseColor(hex)
        }
    }

    abstract val firstColor: Int

    class Double(override val firstColor: Int, val secondColor: Int) : ColorValue() {

        override fun toString(): String {
            return "Double color $firstColor and $secondColor"
        }
    }

    class Single(val color: Int) : ColorValue() {

        override val firstColor: Int = color
        override fun toString(): String {
            return "Single color $firstColor"
        }
    }
}
