/*
 * Fills one quest row. Image, name, distance and duration go through the shared item loaders, and
 * then a location block and a status badge are shown or hidden. bind looks up each view by id on
 * every call, so any layout passed to this holder must contain all of these ids. The location
 * block is visible only when loadLocation returns true. The progress value picks the badge text:
 * Unknown hides the badge, and the other three cases show it with their own label.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.view.QuestStatusView
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDistance
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDuration
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class QuestViewHolder(itemView: View) : BaseViewHolder<Quest>(itemView) {

    override fun bind(position: Int, entity: Quest) {

        // no_photo is passed to the loader as the default image.
        loadItemImage(
            entity,
            itemView.findViewById<ImageView>(R.id.quest_photo),
            R.drawable.no_photo
        )

        loadItemName(entity, itemView.findViewById<TextView>(R.id.quest_name))

        loadItemDistance(entity, itemView.findViewById<TextView>(R.id.quest_distance))

        loadItemDuration(entity, itemView.findViewById<TextView>(R.id.quest_duration))

        with(itemView) {
            // The Boolean from loadLocation decides the block's visibility. Because of the safe
            // calls, a layout without item_location_info is skipped instead of crashing.
            if (loadLocation(entity,
                    findViewById<TextView>(R.id.item_distance_text),
                    findViewById<ImageView>(R.id.item_distance_arrow)
                )
            ) findViewById<View>(R.id.item_location_info)?.showView()
            else findViewById<View>(R.id.item_location_info)?.hideView()
        }

        itemView.showProgress(entity.progress)
    }

    private fun View.showProgress(progress: QuestProgress) {
        // Started and Finished are matched by type, so any data they carry is not used for the
        // badge. NotStarted and Unknown are compared as single values.
        when (progress) {
            QuestProgress.Unknown -> findViewById<QuestStatusView>(R.id.quest_state).hideView()

            QuestProgress.NotStarted -> {
                findViewById<QuestStatusView>(R.id.quest_state).showView()
                findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.msg_new)
            }
            is QuestProgress.Started -> {
                findViewById<QuestStatusView>(R.id.quest_state).showView()
                findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.in_progress)
            }
            is QuestProgress.Finished -> {
                findViewById<QuestStatusView>(R.id.quest_state).showView()
                findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.finished)
            }
        }
    }


}
