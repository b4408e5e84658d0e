/*
 * Supplies the upcoming events list with one row type. Each row is inflated from
 * row_upcoming_event and bound by the shared EventViewHolder.
 */
package pl.norririo.treespot.appGuide.event.upcoming.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.recyclerView.EventViewHolder
import pl.norririo.treespot.guideCommon.event.Event

class UpcomingEventViewHolderManager : ViewHolderManager<Event>() {

    /**
     * Every item reports view type 0, so createViewHolder can ignore viewType.
     */
    override fun getType(item: Event, position: Int): Int {
        return 0
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<out Event> {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, while the
        // parent still supplies the layout params.
        return EventViewHolder(inflater.inflate(R.layout.row_upcoming_event, parent, false))
    }
}
