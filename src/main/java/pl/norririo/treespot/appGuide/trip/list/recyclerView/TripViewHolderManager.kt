/*
 * Builds trip rows for the list adapter by inflating row_trip and wrapping it in TripViewHolder.
 */
package pl.norririo.treespot.appGuide.trip.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.trip.Trip

class TripViewHolderManager : ViewHolderManager<Trip>() {

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<out Trip> {
        // Inflated against the parent for layout params, with attachToRoot false, because the
        // RecyclerView attaches rows itself.
        val view = inflater.inflate(R.layout.row_trip, parent, false)
        return TripViewHolder(view)
    }

    override fun getType(item: Trip, position: Int): Int {
        // Every trip reports type 0, and createViewHolder ignores viewType, so all rows share one
        // layout.
        return 0
    }
}
