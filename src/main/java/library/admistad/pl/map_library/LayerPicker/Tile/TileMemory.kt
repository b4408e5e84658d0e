/*
 * Keeps the chosen tile name and the dialog-showing flag in private shared preferences, and
 * rebuilds the Tile or its list index from the saved name via the factory.
 */
package library.admistad.pl.map_library.LayerPicker.Tile

import android.content.Context
import android.content.SharedPreferences

/**
 * Memory handler for Tiles.
 *
 * @param context context used to get shared preferences
 * @property tileFactory factory used to create compatible tile
 */
class TileMemory(context: Context, private val tileFactory: DefaultTileFactory) {

    private val TILE_SOURCE = "tileSource"
    private val DIALOG_SHOWING = "dialogShowing"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("map_preferences",
            Context.MODE_PRIVATE)

    fun save(tile: Tile) {
        sharedPreferences.edit().putString(TILE_SOURCE, tile.name).apply()
    }

    fun getDialogShowing(): Boolean {
        return sharedPreferences.getBoolean(DIALOG_SHOWING, false)
    }

    fun setDialogShowing(state: Boolean) {
        sharedPreferences.edit().putBoolean(DIALOG_SHOWING, state).apply()
    }

    fun getCurrentTile(): Tile {
        return tileFactory.createTile(getCurrentTileName())
    }

    fun getCurrentTileName(): String {
        // With nothing saved, the empty default matches no known name, so getCurrentTile falls
        // back to the Normal tile.
        return sharedPreferences.getString(TILE_SOURCE, "") ?: ""
    }

    fun getCurrentTileNumber(): Int {
        // Returns -1 when the saved name is not in tileNameList, such as before any save.
        return tileFactory.tileNameList.indexOf(getCurrentTileName())
    }
}
