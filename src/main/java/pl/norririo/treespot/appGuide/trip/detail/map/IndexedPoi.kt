/*
 * Adapts a positionable item to the map library's clustering interface, reading coordinates and
 * title from the item and giving no snippet, while keeping an index beside it.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.treespot.guideCommon.item.BasePositionableItem

class IndexedPoi(val index: Int, val item: BasePositionableItem) : ClusterItem {
 override val longitude: Double
  get() = item.position.longitude

 override val latitude: Double
  get() = item.position.latitude

 override fun getTitle(): String {
  return item.name
 }

 override fun getSnippet(): String? {
  return null
 }
}
