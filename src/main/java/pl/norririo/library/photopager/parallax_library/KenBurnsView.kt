package pl.norririo.library.photopager.parallax_library

import android.content.Context
import android.util.AttributeSet

/**
 * The photo pager's slowly panning and zooming image, under the name its layout uses.
 */
class KenBurnsView(context: Context, attrs: AttributeSet?) : com.flaviofaria.kenburnsview.KenBurnsView(context, attrs)
