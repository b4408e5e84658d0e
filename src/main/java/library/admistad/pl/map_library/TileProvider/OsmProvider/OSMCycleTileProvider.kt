package library.admistad.pl.map_library.TileProvider.OsmProvider

/**
 * The OpenCycleMap tiles, kept offline in their own folder.
 */
class OSMCycleTileProvider(directory: String) : OSMTileProvider(directory, TileSource.CYCLE_MAP) {

    private val baseUrls = arrayOf(
        "http://a.tile.opencyclemap.org/cycle/",
        "http://b.tile.opencyclemap.org/cycle/",
        "http://c.tile.opencyclemap.org/cycle/"
    )

    override fun getBaseUrl(): String = baseUrls[random.nextInt(baseUrls.size)]
}
