/*
 * Creates quest rows for a RecyclerView. Every item reports view type 0, so createViewHolder
 * ignores viewType and always builds a QuestViewHolder over row_quest.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.Quest

class QuestViewHolderManager : ViewHolderManager<Quest>() {

    override fun getType(item: Quest, position: Int) = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<Quest> {
        // attachToRoot is false so that the RecyclerView adds the row itself.
        return QuestViewHolder(layoutInflater.inflate(R.layout.row_quest, parent, false))
    }
}
