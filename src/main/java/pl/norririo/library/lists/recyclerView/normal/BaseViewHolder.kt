/*
 * Base holder that makes the item view clickable only when onClick is set, then hands content
 * binding to the subclass.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected abstract fun bind(position: Int, entity: T)

    open fun bindWithPayload(position: Int, t: T, payloads: MutableList<Any>) {}

    open fun bindViewHolder(position: Int, entity: T) {
        onClick?.let {
            itemView.isClickable = true
            // The listener reads onClick when clicked, so it does nothing if onClick was cleared
            // later.
            itemView.setOnClickListener { onClick?.invoke(position) }
        } ?: run {
            itemView.isClickable = false
        }
        bind(position, entity)
    }

    var onClick: ((Int) -> Unit)? = null

}
