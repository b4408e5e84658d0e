package library.admistad.pl.map_library.LayerPicker.Tile

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay

/**
 * Implements Tile sealed class.
 *
 * @property name unique name of tile.
 * @property styleFunction run with map on tile creation.
 */
class MapTile(name: String = "", styleFunction: (GoogleMap) -> TileOverlay?) :
        Tile(name, styleFunction)
