/*
 * Builds row view holders for trip lists: every trip gets a TripViewHolder inflated from the
 * thumbnail row layout, not attached to the parent, so the RecyclerView adds it itself.
 */
package pl.norririo.treespot.appGuide.trip.recommended.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolder
import pl.norririo.treespot.guideCommon.trip.Trip

class ThumbnailTripViewHolderManager : ViewHolderManager<Trip>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out Trip> {
        return TripViewHolder(inflater.inflate(R.layout.row_thumbnail_trip, parent, false))
    }

    /**
     * One view type for all items, so createViewHolder can ignore viewType.
     */
    override fun getType(item: Trip, position: Int): Int {
        return 0
    }
}
