/*
 * Keeps one map tile overlay per alias: adding under an existing alias swaps the old overlay out,
 * and removal clears the overlay's cache before detaching it.
 */
package pl.norririo.framework.guide.mapHelpers

import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

class BaseTileController(private val mapView: ControlledMapView) : TileController {

    private val map = HashMap<String, TileOverlay>()

    override fun addTile(tileOverlayOptions: TileOverlayOptions, tileAlias: String) {
        mapView.runOnMap {
            val overlay = it.addTileOverlay(tileOverlayOptions)
            // The new overlay is added first, so the replacement layer is on the map before the
            // previous one goes.
            map[tileAlias]?.remove()
            map[tileAlias] = overlay
        }
    }

    override fun removeTile(tileAlias: String): Boolean {
        val tileOverlay = map[tileAlias]
        val isPresent = tileOverlay != null
        tileOverlay?.clearTileCache()
        tileOverlay?.remove()
        map.remove(tileAlias)
        return isPresent
    }
}
