/*
 * Creates recycler view rows for article places. Every item reports view type 0, and each holder
 * is a PlaceViewHolder built on the row_article layout.
 */
package pl.norririo.treespot.appGuide.article.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolder
import pl.norririo.treespot.guideCommon.place.Place

internal class ArticleViewHolderManager : ViewHolderManager<Place>() {

    override fun getType(item: Place, position: Int) = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater,
    ): BaseViewHolder<out Place> {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = inflater.inflate(R.layout.row_article, parent, false)

        return PlaceViewHolder(view)
    }


}
