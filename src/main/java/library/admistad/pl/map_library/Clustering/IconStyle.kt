package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.graphics.Color

/**
 * Colours and sizes (in pixels) of the cluster icon: a stroked circle with the item count.
 */
class IconStyle private constructor(
    val clusterBackgroundColor: Int,
    val clusterStrokeColor: Int,
    val clusterTextColor: Int,
    val clusterSize: Int,
    val clusterStrokeWidth: Float,
    val clusterTextSize: Float,
) {
    class Builder(context: Context) {
        private val density = context.resources.displayMetrics.density
        private var backgroundColor = Color.WHITE
        private var strokeColor = Color.BLACK
        private var textColor = Color.BLACK

        fun setClusterBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun setClusterStrokeColor(color: Int) = apply { strokeColor = color }

        fun setClusterTextColor(color: Int) = apply { textColor = color }

        fun build() = IconStyle(backgroundColor, strokeColor, textColor, (40 * density).toInt(), 2 * density, 14 * density)
    }
}
