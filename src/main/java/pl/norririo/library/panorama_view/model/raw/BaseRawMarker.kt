/*
 * Default RawMarker as a data class. Unless an id is passed, each instance gets a fresh random
 * UUID string, so two markers with equal name and position still compare unequal.
 */
package pl.norririo.library.panorama_view.model.raw

import java.util.UUID

import pl.norririo.library.panorama_view.model.Position

data class BaseRawMarker(
    override val name: String,
    override val position: Position,
    override val id: String = UUID.randomUUID().toString(),
    override val tag: Any? = null
): RawMarker
