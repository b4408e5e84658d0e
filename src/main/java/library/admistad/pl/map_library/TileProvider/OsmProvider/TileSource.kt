package library.admistad.pl.map_library.TileProvider.OsmProvider

import library.admistad.pl.map_library.MapConstants

/**
 * An OSM tile style, by the folder its offline tiles are kept in.
 */
enum class TileSource(private val folder: String) {
    MAPNIK(MapConstants.OSM_MAPNIK_FOLDER),
    CYCLE_MAP(MapConstants.OSM_CYCLE_FOLDER);

    fun getName() = folder
}
