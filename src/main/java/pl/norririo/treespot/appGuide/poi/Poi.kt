/*
 * Adapts a positioned item to the map library's cluster item, reading its coordinates and title
 * straight from the item on each access.
 */
package pl.norririo.treespot.appGuide.poi

import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

class Poi(val item: BasePositionableItem) : ClusterItem {

    override val longitude: Double
        get() = item.position.longitude

    override val latitude: Double
        get() = item.position.latitude

    override fun getTitle(): String = item.name

    override fun getSnippet(): String? = null
}
