/*
 * Turns a chosen tile name into a Tile and forwards it to the change listener, skipping names
 * equal to the tile TileMemory currently holds.
 */
package library.admistad.pl.map_library.LayerPicker

import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.LayerPicker.Tile.TileMemory

class ListenerAdapter(private val tileListener: OnTileChangeListener, private val tileFactory: DefaultTileFactory, private val tileMemory: TileMemory) : OnMapChangeListener {

    override fun onMapChange(tileSource: String) {
        if (tileMemory.getCurrentTileName() != tileSource)
            tileListener.onTileChange(tileFactory.createTile(tileSource))
    }

}
