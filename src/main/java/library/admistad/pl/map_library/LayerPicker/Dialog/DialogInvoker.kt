package library.admistad.pl.map_library.LayerPicker.Dialog

import android.app.Dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.afollestad.materialdialogs.MaterialDialog

import library.admistad.pl.map_library.LayerPicker.Tile.TileMemory

/**
 * Invokes the dialog again if it was showing when the owner was destroyed.
 *
 * @property tileMemory Used to save/read Dialog current state.
 */
class DialogInvoker(val tileMemory: TileMemory) : LifecycleObserver {

    private var dialog: Dialog? = null
    private var invokeFunction: (() -> Unit)? = null

    /**
     * Register LifeCycle Observer.
     *
     * @param lifecycleOwner Activity/Fragment
     */
    fun register(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Saves whether the dialog is showing on Lifecycle.Event.ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun doOnDestroy() {
        // A dialog that was never registered counts as not showing, so the flag is cleared rather
        // than left from an earlier run.
        tileMemory.setDialogShowing(dialog?.isShowing ?: false)
    }

    /**
     * Stores the dialog whose state is saved on destroy.
     *
     * @param dialog compiled dialog
     */
    fun registerDialog(dialog: MaterialDialog) {
        // Only the latest registered dialog is checked on destroy; an earlier one is replaced.
        this.dialog = dialog
    }

    /**
     * Gets saved state from TileMemory. If dialog was not showing don't compile it.
     *
     * @param function compiles dialog and invokes it.
     */
    fun maybeInvoke(function: () -> Unit) {
        // The flag is read without being reset, so it stays true until the next ON_DESTROY writes
        // a new value.
        if (tileMemory.getDialogShowing())
            function()
    }
}
