package pl.norririo.library.lists.recyclerView.system

import androidx.recyclerview.widget.DiffUtil
import pl.norririo.library.baseEntity.IdentifiableEntity

open class DefaultItemCallback<T : IdentifiableEntity> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.equalsById(newItem)
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        // Contents are compared by equality, so an item with the same id but changed fields is
        // rebound.
        return oldItem == newItem
    }
}
