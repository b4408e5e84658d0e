package library.admistad.pl.map_library.LayerPicker.Dialog

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Gives PickerDialogFragment the dialog it shows.
 */
interface DialogProvider {
    fun getDialog(): MaterialDialog
}
