/*
 * DiffUtil callback for entities that are both identifiable and named: rows match by id, and a
 * matched row counts as unchanged when its name is equal.
 */
package pl.norririo.treespot.treespotCommon.language

import androidx.recyclerview.widget.DiffUtil
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Named

open class NamedItemCallback<T>: DiffUtil.ItemCallback<T>() where T: IdentifiableEntity, T: Named {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.equalsById(newItem)

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem.name == newItem.name

}
