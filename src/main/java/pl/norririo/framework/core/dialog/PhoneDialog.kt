/*
 * Dialog that lists the phone numbers it was created with. create() stores the list in the
 * arguments under the phonesList key. Once the view exists and its state is restored, the dialog
 * reads the list back, falling back to empty when the key is absent, and fills the view with a
 * vertical list driven by PhoneAdapter.
 */
package pl.norririo.framework.core.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.framework.core.R

class PhoneDialog : DialogFragment() {

    companion object {
        const val TAG = "phoneDialog"

        /**
         * The same value is used both to write the list in create() and to read it back, so it
         * must not change between those calls.
         */
        internal var phonesList = "phonesList"

        fun create(phones: ArrayList<String>) = PhoneDialog().apply {
            arguments = Bundle().apply {
                putStringArrayList(phonesList, phones)
            }
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.dialog_phone, container, false)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Throws when the dialog has no arguments at all, for example when it was built without
        // create().
        val phones: List<String> = arguments!!.getStringArrayList(phonesList) ?: emptyList()
        requireView().findViewById<RecyclerView>(R.id.phone_list).let {
            it.layoutManager = LinearLayoutManager(context)
        }
        requireView().findViewById<RecyclerView>(R.id.phone_list).let {
            it.adapter = PhoneAdapter(context!!, phones)
        }
    }
}
