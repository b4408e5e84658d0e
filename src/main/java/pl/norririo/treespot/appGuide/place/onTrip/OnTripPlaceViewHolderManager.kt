/*
 * Builds every row of a Place list as a PlaceViewHolder inflated from the on-trip row layout, with
 * only one view type.
 */
package pl.norririo.treespot.appGuide.place.onTrip

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolder
import pl.norririo.treespot.guideCommon.place.Place

class OnTripPlaceViewHolderManager : ViewHolderManager<Place>() {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<out Place> {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent.
        return PlaceViewHolder(inflater.inflate(R.layout.row_place_on_trip, parent, false))
    }

    /**
     * Returns 0 for every item, so createViewHolder always receives the same viewType and can
     * ignore it.
     */
    override fun getType(item: Place, position: Int): Int = 0
}
