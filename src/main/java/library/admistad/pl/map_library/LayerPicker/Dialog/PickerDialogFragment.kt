package library.admistad.pl.map_library.LayerPicker.Dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.DialogFragment

/**
 * DialogFragment.
 */
class PickerDialogFragment : DialogFragment() {

    lateinit var provider: DialogProvider

    /**
     * Connection with Activity, which provides elements to render the dialog.
     *
     * @param context activity, otherwise the parent fragment is used
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A context that is not a DialogProvider falls back to the parent fragment; if that is
            // missing or not a provider, the cast throws.
            provider = context as DialogProvider
        } catch (e: ClassCastException) {
            provider = parentFragment as DialogProvider
        }
    }

    /**
     * Renders [provider] dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Relies on onAttach having set provider, which runs before onCreateDialog.
        return provider.getDialog()
    }
}
