/*
 * Pairs a marker of type T with its size, anchor and tag.
 */
package pl.norririo.map_engine.marker

class MarkerCreateInfo<T> (
    val marker: T,
    val height: Int,
    val width: Int,
    val anchorType: AnchorType,
    val tag: Any?,
)
