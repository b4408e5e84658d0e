/*
 * Shows phone numbers in a RecyclerView, one row per string, and opens the dialer with a row's
 * number when that row is tapped. Rows are inflated from the row_phone layout, and each holder
 * looks up its text view once. On every bind the holder resets both the text and the click
 * listener, so a recycled row always dials the number it shows.
 */
package pl.norririo.framework.core.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.framework.core.R
import pl.norririo.library.android_utils_library.openDialer

class PhoneAdapter(
    val context: Context,
    private val phones: List<String>
) :
    RecyclerView.Adapter<PhoneAdapter.PhoneHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhoneHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.row_phone, parent, false)
        )

    override fun getItemCount() = phones.size

    override fun onBindViewHolder(holder: PhoneHolder, position: Int) {
        holder.bind(phones[position])
    }

    /**
     * Declared inner so the click listener can reach the adapter's context.
     */
    inner class PhoneHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val phoneText = itemView.findViewById<TextView>(R.id.phone_text)

        fun bind(phone: String) {
            phoneText.text = phone
            itemView.setOnClickListener {
                context.openDialer(phone)
            }
        }
    }
}
