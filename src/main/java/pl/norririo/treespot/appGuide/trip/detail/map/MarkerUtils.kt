/*
 * Turns drawable resources into map marker bitmaps, either as a plain copy of the drawable or with
 * a number painted over it. Both paths render the drawable at its intrinsic size onto a new
 * ARGB_8888 bitmap. The numbered path then scales the font by screen density and centres the
 * digits horizontally.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

class MarkerUtils {
 companion object {

  @Suppress("SameParameterValue", "UnusedParameter")
  private fun getMarkerIconWithText(
   context: Context,
   drawable: Drawable,
   index: Int,
   color: Int,
   fontSize: Int
  ): Bitmap {
   val canvas = Canvas()
   val bitmap = Bitmap.createBitmap(
    drawable.intrinsicWidth,
    drawable.intrinsicHeight,
    Bitmap.Config.ARGB_8888
   )
   canvas.setBitmap(bitmap)

   drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
   drawable.draw(canvas)

   val paint = Paint()
   paint.color = color

   // Scales fontSize to pixels by screen density: fontSize 12 at density 2.0 gives a 24 px text
   // size.
   val scale = context.resources.displayMetrics.density
   val textSize = (fontSize * scale).toInt()

   paint.textSize = textSize.toFloat()

   val text = index.toString()
   // Measures with the same pixel text size that the drawing paint uses, so the measured width
   // matches the drawn width.
   val xPos = this.getApproxXToCenterText(text, textSize, canvas.width)

   canvas.drawText(
    text,
    xPos.toFloat(),
    (canvas.height / 2 + paint.descent() / 2).toInt() + 10.toFloat(),
    paint
   )

   return bitmap
  }

  private fun getMarkerIcon(
   drawable: Drawable
  ): Bitmap {
   val canvas = Canvas()
   val bitmap = Bitmap.createBitmap(
    drawable.intrinsicWidth,
    drawable.intrinsicHeight,
    Bitmap.Config.ARGB_8888
   )
   canvas.setBitmap(bitmap)

   drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
   drawable.draw(canvas)
   return bitmap
  }

  /**
   * Gets an approximated x position for where some text may be centered, given a width.
   *
   * @param text                 the text of interest
   * @param fontSize             the font size of the text
   * @param widthToFitStringInto the width of the container to fit the string in
   * @return x value to center the string
   */
  private fun getApproxXToCenterText(
   text: String,
   fontSize: Int,
   widthToFitStringInto: Int
  ): Int {
   val paint = Paint()
   paint.textSize = fontSize.toFloat()
   val widthFloat = paint.measureText(text)
   // Half of the leftover width: a 20 px wide text in a 100 px bitmap starts at x = 40, and text
   // wider than the container gives a negative x.
   return ((widthToFitStringInto - widthFloat) / 2.0f).toInt()
  }

  fun createTextMarkerOption(context: Context, index: Int, res: Int, textColor: Int, textSize: Int): Bitmap {
   val markerIcon = ContextCompat.getDrawable(context, res)!!
   // Shown numbers start at one, so index 0 is drawn as 1.
   return getMarkerIconWithText(context, markerIcon, index + 1, textColor, textSize)
  }

  fun createMarkerOption(context: Context, res: Int): Bitmap {
   val markerIcon = ContextCompat.getDrawable(context, res)!!
   return getMarkerIcon(markerIcon)
  }
 }

}
