/*
 * Maps base map tile kinds to stable integer ids and back.
 */
package pl.norririo.map_engine.tile

enum class BaseMapTile(private val id: Int) {
    OSM(1),
    Standard(2),
    Satellite(3),
    Hybrid(4),
    Terrain(5);

    fun toInt() = id

    companion object {
        fun fromInt(id: Int): BaseMapTile {
            values().forEach { tile ->
                if (tile.id == id) return tile
            }
            // Any id with no match, such as 0, falls back to Standard.
            return Standard
        }
    }
}
