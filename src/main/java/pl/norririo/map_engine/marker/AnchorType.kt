package pl.norririo.map_engine.marker

/**
 * The point of the icon that sits on the marker's position.
 */
enum class AnchorType {
    CENTER,
    BOTTOM_CENTER,
}
