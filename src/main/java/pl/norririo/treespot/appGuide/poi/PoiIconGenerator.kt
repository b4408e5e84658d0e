/*
 * Draws map markers for places: clusters get a white icon outlined and labelled in the accent
 * color, while single places get their category's marker image.
 */
package pl.norririo.treespot.appGuide.poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.engine.GlideException
import library.admistad.pl.map_library.Clustering.DefaultCachedIconGenerator
import library.admistad.pl.map_library.Clustering.IconStyle
import pl.norririo.framework.core.extensions.scale
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appGuide.R

class PoiIconGenerator(val context: Context) : DefaultCachedIconGenerator<Poi>(context) {

    init {
        val loadColor = context.loadColor(R.color.colorAccent)
        val style = IconStyle.Builder(context).setClusterBackgroundColor(Color.WHITE)
                .setClusterStrokeColor(loadColor)
                .setClusterTextColor(loadColor).build()
        iconStyle = style
    }

    override fun getCachedClusterItemIcon(clusterItem: Poi): Bitmap? {
        return try {
            // The category marker is scaled to 30 by 40 dip; a null image from the image manager
            // stays null.
            TreespotApplication.imageManager.loadCategoryMarker(clusterItem.item.categoryId)?.scale(context.dip(30), context.dip(40))
        } catch (e: GlideException) {
            null
        }
    }

    /**
     * Items with equal raw ids get equal keys.
     */
    override fun getClusterItemKey(clusterItem: Poi): Int {
        return clusterItem.item.id.rawValue
    }
}
