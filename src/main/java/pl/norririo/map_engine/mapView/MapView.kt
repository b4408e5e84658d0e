/*
 * A map widget generic over T: callers load it asynchronously, pass blocks to run with a
 * MapEngine<T> receiver, set a base tile and read the visible bounds.
 */
package pl.norririo.map_engine.mapView

import pl.norririo.library.latlngalt.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.tile.BaseMapTile

interface MapView<T> {

    fun loadMapAsync()
    fun postOnMap(mapRunnable: MapEngine<T>.() -> Unit)
    fun setBaseTile(baseMapTile: BaseMapTile)
    /**
     * Each padding defaults to zero, so callers can leave out any side they don't inset.
     */
    fun getVisibleBounds(
        paddingLeft: Int = 0,
        paddingTop: Int = 0,
        paddingRight: Int = 0,
        paddingBottom: Int = 0,
    ): MapBounds

}
