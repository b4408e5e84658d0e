package pl.norririo.library.photopager.zoom_image_view

import android.content.Context
import android.util.AttributeSet

/**
 * The pinch-zoomable page image, under the name its layout uses.
 */
class ZoomageView(context: Context, attrs: AttributeSet?) : com.jsibbold.zoomage.ZoomageView(context, attrs)
