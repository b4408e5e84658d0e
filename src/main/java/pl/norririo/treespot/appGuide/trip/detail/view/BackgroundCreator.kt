/*
 * Builds a solid-coloured background whose corner radius shrinks as the bottom sheet slides up.
 * The percent is 1 minus the offset, capped at 1, and the radius is maxRadius times that percent,
 * capped at maxRadius. Each call returns a new GradientDrawable.
 */
package pl.norririo.treespot.appGuide.trip.detail.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class BackgroundCreator(val maxRadius: Int, val color: Int = Color.WHITE) {
    fun onNewOffset(offset: Float): Drawable? {
        val gradientDrawable = GradientDrawable()
        // With maxRadius 40 and offset 0.25, percent is 0.75 and the radius is 30; offset -0.5
        // gives 1.5, capped to 1, so the radius is 40.
        val radius = getRadius(percent = getPercent(offset))
        gradientDrawable.cornerRadius = radius
        gradientDrawable.setColor(color)
        return gradientDrawable
    }

    private fun getRadius(percent: Float): Float {
        val radius = maxRadius * percent
        return if (radius > maxRadius) {
            maxRadius.toFloat()
        } else {
            radius
        }
    }

    private fun getPercent(offset: Float): Float {
        val percent = 1 - offset
        return if (percent > 1) {
            1f
        } else {
            percent
        }
    }


}
