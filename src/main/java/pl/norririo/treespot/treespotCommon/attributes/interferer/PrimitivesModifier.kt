/*
 * Extends the typed column reader with add, which stores a keyed value.
 */
package pl.norririo.treespot.treespotCommon.attributes.interferer

import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

interface PrimitivesModifier : PrimitivesReader {
    fun add(key: String, value: Any)
}
