/*
 * Builds the same QuestViewHolder as the plain list but inflates row_thumbnail_quest. That layout
 * must therefore carry every view id the holder looks up. All items share view type 0.
 */
package pl.norririo.treespot.appQuest.list.thumbnail

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolder
import pl.norririo.treespot.questCommon.quest.Quest

class QuestThumbnailViewHolderManager : ViewHolderManager<Quest>() {

    override fun getType(item: Quest, position: Int) = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<Quest> {
        // The row is not attached to the parent here, and the RecyclerView adds it later.
        return QuestViewHolder(
            layoutInflater.inflate(
                R.layout.row_thumbnail_quest,
                parent,
                false
            )
        )
    }
}
