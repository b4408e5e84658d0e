/*
 * Switches the map's tile layer and can remember the choice in TileMemory. The constructor
 * reapplies a stored tile and builds a single-choice dialog whose pick goes through
 * ListenerAdapter back to onTileChange, which stores the tile, removes the previous overlay and
 * applies the new one on the map. invoke shows a PickerDialogFragment.
 */
package library.admistad.pl.map_library.LayerPicker

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.model.TileOverlay

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LayerPicker.Dialog.PickerDialogFragment
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.LayerPicker.Tile.Tile
import library.admistad.pl.map_library.LayerPicker.Tile.TileMemory
import library.admistad.pl.map_library.R

class LayerPicker @JvmOverloads constructor(
        private val context: Context,
        private val map: ControlledMapView,
        private val fragmentManager: FragmentManager,
        private val directory: String,
        tileFactory: DefaultTileFactory = DefaultTileFactory(context, directory),
        private val saveInPreferences: Boolean = true) : OnTileChangeListener {

    private val tileMemory = TileMemory(context, tileFactory)
    private val listenerAdapter = ListenerAdapter(this, tileFactory, tileMemory)
    val dialogBuildier: MaterialDialog.Builder

    private var lastTileOverlay: TileOverlay? = null

    init {
        // At startup a stored tile is reapplied unless its name is the normal Google map.
        if (saveInPreferences && tileMemory.getCurrentTileName() != context.getString(R.string.google_map_normal))
            onTileChange(tileMemory.getCurrentTile())

        dialogBuildier = MaterialDialog.Builder(context)
        dialogBuildier.title(context.getString(R.string.map_layer_pick))
                .items(tileFactory.tileNameList)
                .itemsCallbackSingleChoice(tileMemory.getCurrentTileNumber()) { dialog, view, i, sequence ->
                    if (sequence != null && i != -1) listenerAdapter.onMapChange(sequence.toString())
                    true
                }
                .positiveText(context.getString(R.string.confirm))

    }

    override fun onTileChange(tile: Tile) {
        if (saveInPreferences) tileMemory.save(tile)

        // The old overlay is cleared first so switching layers never stacks overlays;
        // lastTileOverlay keeps the new one for the next switch.
        clearMap()
        map.runOnMap {
            lastTileOverlay = tile.styleFunction(it)
        }
    }

    private fun clearMap() {
        if (lastTileOverlay != null) {
            lastTileOverlay!!.clearTileCache()
            lastTileOverlay!!.remove()
            lastTileOverlay = null
        }
    }

    operator fun invoke() {
        val dialog = PickerDialogFragment()
        dialog.show(fragmentManager, "TAG")
    }


}
