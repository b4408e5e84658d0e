package pl.norririo.framework.core.color

import android.graphics.Color

/**
 * These wrappers turn any exception from android.graphics.Color into 0, which means transparent,
 * so callers never see a parse failure.
 */
object SafeColor {

    /**
     * If correct color composition is available, returns it's integer representation
     * If not, returns transparent color (0)
     */
    fun parseColor(correctString: String): Int {
        return try {
            Color.parseColor(correctString)
        } catch (ignored: Throwable) {
            0
        }
    }

    /**
     * If ARGB components are correct values, returns its integer representation
     * If not, returns transparent color (0)
     */
    fun argb(alpha: Int, red: Int, green: Int, blue: Int): Int {
        return try {
            Color.argb(alpha, red, green, blue)
        } catch (ignored: Throwable) {
            0
        }
    }

    /**
     * Returns color's alpha value
     * If not correct color is passed, returns 0
     */
    fun alpha(colorValue: Int): Int {
        return try {
            Color.alpha(colorValue)
        } catch (ignored: Throwable) {
            0
        }
    }

    /**
     * Returns color's red value
     * If not correct color is passed, returns 0
     */
    fun red(colorValue: Int): Int {
        return try {
            Color.red(colorValue)
        } catch (ignored: Throwable) {
            0
        }
    }

    /**
     * Returns color's green value
     * If not correct color is passed, returns 0
     */
    fun green(colorValue: Int): Int {
        return try {
            Color.green(colorValue)
        } catch (ignored: Throwable) {
            0
        }
    }

    /**
     * Returns color's blue value
     * If not correct color is passed, returns 0
     */
    fun blue(colorValue: Int): Int {
        return try {
            Color.blue(colorValue)
        } catch (ignored: Throwable) {
            0
        }
    }
}
