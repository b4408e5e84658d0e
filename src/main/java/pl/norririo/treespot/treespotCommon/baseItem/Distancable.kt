/*
 * Marks an item that carries a distance measured in meters.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.units_library.distance.Meter

interface Distancable {
    val distance: Meter
}
