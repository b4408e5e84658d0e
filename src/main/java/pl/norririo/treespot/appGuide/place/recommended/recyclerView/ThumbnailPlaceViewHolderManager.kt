/*
 * Builds every row of a Place list as a PlaceViewHolder inflated from the thumbnail row layout,
 * with only one view type.
 */
package pl.norririo.treespot.appGuide.place.recommended.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolder
import pl.norririo.treespot.guideCommon.place.Place

class ThumbnailPlaceViewHolderManager : ViewHolderManager<Place>() {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<out Place> {
        // Passing parent with attachToRoot false sizes the row against the parent without adding
        // it to the parent.
        return PlaceViewHolder(inflater.inflate(R.layout.row_thumbnail_place, parent, false))
    }

    /**
     * The constant 0 means all rows share one view type and one pool of recycled holders.
     */
    override fun getType(item: Place, position: Int): Int = 0
}
