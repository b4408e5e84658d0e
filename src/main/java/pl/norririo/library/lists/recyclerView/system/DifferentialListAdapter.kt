/*
 * ListAdapter-based counterpart of SimpleListAdapter: DiffUtil, by default matching ids then
 * equality, turns each submitted list into item updates, while a ViewHolderManager supplies view
 * types and holders and clicks reach onViewClicked.
 */
package pl.norririo.library.lists.recyclerView.system

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager

open class DifferentialListAdapter<T : IdentifiableEntity>(
        viewHolderManager: ViewHolderManager<out T>,
        diffCallback: DiffUtil.ItemCallback<T> = DefaultItemCallback<T>(),
        val disableClicks: Boolean = false) : ListAdapter<T, BaseViewHolder<T>>(diffCallback) {

    private val viewHolderManager = viewHolderManager as ViewHolderManager<T>

    /**
     * Set in submitList at once, so it can already hold the new list while getItem still returns
     * the old one until the diff is applied.
     */
    private var _items = listOf<T>()
    fun getItems() = _items

    override fun submitList(list: MutableList<T>?) {
        // An empty list is submitted as null, which ListAdapter treats as clearing the list at
        // once without a diff; getItems then returns an empty list.
        val newList = if (list?.isEmpty() == true) null else list
        _items = newList ?: listOf()
        super.submitList(newList)
    }

    /**
     * Returns null instead of throwing for positions outside the list, e.g. position 3 when only 3
     * items are shown.
     */
    fun getItemOnPosition(position: Int): T? {
        return try {
            getItem(position)
        } catch (e: IndexOutOfBoundsException) {
            null
            //non existing position
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.bindViewHolder(position, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            (viewHolderManager.create(viewType, parent) as BaseViewHolder<T>)
                    .also {
                        it.run {

                            // Clicks use the holder's current adapterPosition and are ignored
                            // while it is NO_POSITION; getItem then reads the list currently
                            // shown.
                            if (disableClicks)
                                onClick = null
                            else
                                onClick = {
                                    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                                            ?.also { onViewClicked?.invoke(viewType, it, getItem(it)) }
                                }
                        }
                    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            holder.bindWithPayload(position, getItem(position), payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    open var onViewClicked: ((Int, Int, T) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        return viewHolderManager.getType(getItem(position), position)
    }

}
