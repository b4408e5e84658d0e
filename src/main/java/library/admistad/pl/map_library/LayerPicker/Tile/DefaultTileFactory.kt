/*
 * Maps a layer name read from string resources to a Tile whose style function configures a
 * GoogleMap. Google names set the matching built-in map type, while the OSM names hide the base
 * map and add an overlay from the OsmTileCreator for the given directory. createTile sends each
 * name through checkTile and falls back to createDefaultTile; both are open to subclasses.
 */
package library.admistad.pl.map_library.LayerPicker.Tile

import android.content.Context

import com.google.android.gms.maps.GoogleMap

import library.admistad.pl.map_library.R
import library.admistad.pl.map_library.TileProvider.OsmProvider.OsmTileCreator

/**
 * Creates and stores Tiles resources names.
 * Gets Google default maps resources and old style OSM tile providers.
 *
 * @param context used to get resources
 */
open class DefaultTileFactory(val context: Context, directory: String) {

    protected val OSM_CYCLEMAP = context.getString(R.string.osm_cyclemap)
    protected val OSM_STANDARD = context.getString(R.string.osm_standard)
    protected val NORMAL = context.getString(R.string.google_map_normal)
    protected val SATELLITE = context.getString(R.string.google_map_satellite)
    protected val HYBRID = context.getString(R.string.google_map_hybrid)
    protected val TERRAIN = context.getString(R.string.google_map_terrain)
    /**
     * Must stay below the name properties: initializers run in declaration order, so earlier
     * placement would fill the list with nulls. Index 0 is NORMAL, the default tile's name.
     */
    val tileNameList: ArrayList<String> = arrayListOf(NORMAL, SATELLITE, HYBRID, TERRAIN, OSM_CYCLEMAP, OSM_STANDARD)
    private val tileCreator: OsmTileCreator = OsmTileCreator(context, directory)

    /**
     * Creates Tile with given tile name.
     *
     * @param name old OSM tileProvider or Google default layers.
     */
    fun createTile(name: String): Tile {
        // Any name checkTile does not match, for example one absent from tileNameList, yields the
        // Normal tile, so the result is never null.
        return checkTile(name) ?: createDefaultTile()
    }

    open fun checkTile(name: String): Tile? =
            when (name) {
                NORMAL -> createNormalTile(name)
                SATELLITE -> createSatelliteTile(name)
                HYBRID -> createHybridTile(name)
                TERRAIN -> createTerrainTile(name)
                OSM_CYCLEMAP -> createOsmCycleTile(name)
                OSM_STANDARD -> createOsmStandardTile(name)
                else -> null
            }

    protected fun createOsmStandardTile(name: String): Tile = MapTile(name) { map ->
        map.mapType = GoogleMap.MAP_TYPE_NONE
        // The lambda returns the added TileOverlay; setting MAP_TYPE_NONE first keeps Google's
        // base tiles from drawing beneath it.
        map.addTileOverlay(tileCreator.getOSMTileProvider())
    }

    protected fun createOsmCycleTile(name: String): Tile = MapTile(name) { map ->
        map.mapType = GoogleMap.MAP_TYPE_NONE
        map.addTileOverlay(tileCreator.getOSMCycleProvider())
    }

    protected fun createTerrainTile(name: String): Tile = MapTile(name) { map ->
        map.mapType = GoogleMap.MAP_TYPE_TERRAIN
        // Built-in Google types add no overlay, so the style function yields null.
        null
    }

    protected fun createHybridTile(name: String): Tile = MapTile(name) { map ->
        map.mapType = GoogleMap.MAP_TYPE_HYBRID
        null
    }

    protected fun createSatelliteTile(name: String): Tile = MapTile(name) { map ->
        map.mapType = GoogleMap.MAP_TYPE_SATELLITE
        null
    }

    protected fun createNormalTile(name: String): Tile = MapTile(name) { map ->
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        null
    }

    open fun createDefaultTile(): Tile = createNormalTile(NORMAL)

}
