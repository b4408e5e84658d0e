/*
 * Creates the single kind of row used in place lists by inflating row_place for every view type.
 * getType always returns 0, so one view holder type serves all items whatever their position.
 */
package pl.norririo.treespot.appGuide.place.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.place.Place

class PlaceViewHolderManager : ViewHolderManager<Place>() {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater,
    ): BaseViewHolder<out Place> = PlaceViewHolder(inflater.inflate(R.layout.row_place, parent, false))

    override fun getType(
        item: Place,
        position: Int,
    ): Int = 0
}
