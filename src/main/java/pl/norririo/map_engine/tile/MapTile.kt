/*
 * Describes a tile source; a Url tile uses its URL as its tag.
 */
package pl.norririo.map_engine.tile

sealed class MapTile {
    abstract val tag: String

    class Url(
        val url: String,
        val tileSize: Int = 256
    ) : MapTile() {
        override val tag: String get() = url
    }
}
