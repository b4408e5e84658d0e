/*
 * Marks an item that carries a duration measured in seconds.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.units_library.time.Second

interface Durationable {
    val duration: Second
}
