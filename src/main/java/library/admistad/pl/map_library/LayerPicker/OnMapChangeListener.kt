package library.admistad.pl.map_library.LayerPicker

/**
 * A layer picked by its name.
 */
interface OnMapChangeListener {
    fun onMapChange(tileSource: String)
}
