package pl.norririo.treespot.questCommon.quest.list

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.questCommon.quest.Quest

/**
 * RecyclerView list displaying quests
 */
class QuestList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Quest>(context, attrs)
