/*
 * Builds the row holders for the level list: each row is inflated from row_level and wrapped in a
 * LevelViewHolder. Every item gets the same view type.
 */
package pl.norririo.treespot.appQuest.level.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

class LevelViewHolderManager: ViewHolderManager<QuestLevel>() {

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<QuestLevel> {
        // Passing attachToRoot as false lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        val itemView = layoutInflater.inflate(R.layout.row_level, parent, false)
        return LevelViewHolder(itemView)
    }

    override fun getType(item: QuestLevel, position: Int): Int {
        // There is only one row layout, so every level gets type 0 no matter what the item or
        // position is.
        return 0
    }
}
