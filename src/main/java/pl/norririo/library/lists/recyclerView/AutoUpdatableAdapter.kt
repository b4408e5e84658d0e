/*
 * Computes a DiffUtil result between two lists, matching items by id and leaving content
 * comparison and change payloads to caller functions; the result is returned, not dispatched to
 * the adapter.
 */
package pl.norririo.library.lists.recyclerView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import pl.norririo.library.baseEntity.IdentifiableEntity

/**
 * Helper that calculates the DiffUtil result between two lists of identifiable entities.
 * Items are matched by id, contents are compared with [compareContent].
 */
interface AutoUpdatableAdapter {
    fun <T : IdentifiableEntity> RecyclerView.Adapter<*>.autoNotify(
        oldList: List<T>,
        newList: List<T>,
        compareContent:  (T, T) -> Boolean,
        payloadCreator : (T, T) -> Any?
    ): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            // Items with equal ids count as the same row, so an edited entity is reported as a
            // change rather than a removal plus an insertion.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean  =
                oldList[oldItemPosition].equalsById(newList[newItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                compareContent(oldList[oldItemPosition], newList[newItemPosition])

            override fun getOldListSize() = oldList.size

            override fun getNewListSize() = newList.size

            // DiffUtil asks for a payload only for same-id pairs whose contents differ; a null
            // payload means a full rebind.
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = payloadCreator(oldList[oldItemPosition], newList[newItemPosition])
        })
    }
}
