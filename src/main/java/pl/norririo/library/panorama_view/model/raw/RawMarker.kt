/*
 * Describes a marker by its id, name, position and an optional untyped tag.
 */
package pl.norririo.library.panorama_view.model.raw

import pl.norririo.library.panorama_view.model.Position

interface RawMarker {
    val id: String
    val name: String
    val position: Position
    val tag: Any?
}
