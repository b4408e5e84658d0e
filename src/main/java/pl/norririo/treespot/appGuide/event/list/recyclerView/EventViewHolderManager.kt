/*
 * Gives the list adapter a single row kind. Every Event maps to view type 0, so viewType is
 * ignored, and each holder is an EventViewHolder wrapping an inflated row_event layout.
 */
package pl.norririo.treespot.appGuide.event.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.event.Event

class EventViewHolderManager: ViewHolderManager<Event>() {

    override fun getType(item: Event, position: Int): Int = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<out Event> {
        // With attachToRoot false, the parent's layout params apply to the row, but the
        // RecyclerView attaches the row itself.
        return EventViewHolder(
            inflater.inflate(
                R.layout.row_event,
                parent,
                false
            )
        )
    }
}
