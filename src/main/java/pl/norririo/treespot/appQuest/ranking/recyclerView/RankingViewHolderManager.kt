/*
 * Supplies the list adapter with ranking row holders. Every item reports view type 0, so there is
 * a single kind of holder. Each holder is built by inflating row_ranking against the parent.
 */
package pl.norririo.treespot.appQuest.ranking.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingViewHolderManager :
    ViewHolderManager<UserRanking>() {
    override fun getType(item: UserRanking, position: Int): Int {
        return 0
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<UserRanking> {
        // Passing false for attachToRoot leaves attaching the row to the list.
        return RankingViewHolder(
            layoutInflater.inflate(R.layout.row_ranking, parent, false)
        )
    }

}
