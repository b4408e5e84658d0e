/*
 * Adapts a plain in-memory list for a RecyclerView: a ViewHolderManager chooses each item's view
 * type and builds holders, binding goes through BaseViewHolder.bindViewHolder, and holder clicks
 * are routed to onViewClicked with the view type, position and item.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class SimpleListAdapter<T>(viewHolderManager: ViewHolderManager<out T>, val disableClicks: Boolean = false) : RecyclerView.Adapter<BaseViewHolder<T>>() {

    private var entities = mutableListOf<T>()
    private val viewHolderManager = viewHolderManager as ViewHolderManager<T>

    override fun getItemCount() = entities.size

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter.
     */
    fun onNewData(newEntities: List<T>) {
        this.entities = newEntities.toMutableList()
    }

    fun getItemOnPosition(position: Int): T? {
        return entities.getOrNull(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.bindViewHolder(position, getItemOnPosition(position)!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            viewHolderManager.create(viewType, parent)
                    .also {
                        it.run {

                            if (disableClicks) {
                                onClick = null
                            } else {
                                // Clicks use the holder's current adapterPosition rather than the
                                // position it was bound at, and are dropped while that is
                                // NO_POSITION.
                                onClick = {
                                    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                                            ?.also { onViewClicked?.invoke(viewType, it, getItemOnPosition(it)!!) }
                                }
                            }
                        }
                    } as BaseViewHolder<T>

    /**
     * A non-empty payload list means a partial update, handled by bindWithPayload; otherwise a
     * full bind runs.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            holder.bindWithPayload(position, getItemOnPosition(position)!!, payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    open var onViewClicked: ((Int, Int, T) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        return viewHolderManager.getType(getItemOnPosition(position)!!, position)
    }

}
