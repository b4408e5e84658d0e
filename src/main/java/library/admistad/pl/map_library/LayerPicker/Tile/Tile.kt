package library.admistad.pl.map_library.LayerPicker.Tile

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay

/**
 * Sealed class. Name is used to compare and save Tile.
 * StyleFunction used to customized map layer with Google Maps layers.
 *
 * @property name unique name of tile.
 * @property styleFunction run with map on tile creation.
 */
sealed class Tile(val name: String, val styleFunction: (GoogleMap) -> TileOverlay?)  {

}
