package library.admistad.pl.map_library.LayerPicker

import library.admistad.pl.map_library.LayerPicker.Tile.Tile

interface OnTileChangeListener {
    fun onTileChange(tile: Tile)
}
