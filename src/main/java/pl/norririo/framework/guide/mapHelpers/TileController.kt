package pl.norririo.framework.guide.mapHelpers

import com.google.android.gms.maps.model.TileOverlayOptions

/**
 * Keeps tile overlays on a map under aliases, one overlay per alias.
 */
interface TileController {
    fun addTile(tileOverlayOptions: TileOverlayOptions, tileAlias: String)

    /**
     * Takes only the alias; addTile's options are not needed to remove it.
     */
    fun removeTile(tileAlias: String): Boolean
}
