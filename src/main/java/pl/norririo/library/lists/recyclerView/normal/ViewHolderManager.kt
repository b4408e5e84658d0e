/*
 * Abstract factory for holders: adapters ask getType for each item's view type, then call create,
 * which derives a LayoutInflater from the parent's context for createViewHolder.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

abstract class ViewHolderManager<T> {
    protected abstract fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out T>
    abstract fun getType(item: T, position: Int): Int
    fun create(viewType: Int, parent: ViewGroup): BaseViewHolder<out T> {
        val inflater = LayoutInflater.from(parent.context)
        return createViewHolder(viewType, parent, inflater)
    }
}
