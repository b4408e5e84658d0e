/*
 * Shows one quest level as a list row: its image, falling back to the no_photo drawable, its name,
 * and its minFinishedGames count as text. The shared loadItemImage and loadItemName helpers fill
 * the image and name views.
 */
package pl.norririo.treespot.appQuest.level.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class LevelViewHolder(itemView: View) : BaseViewHolder<QuestLevel>(itemView) {

    override fun bind(position: Int, entity: QuestLevel) {

        itemView.findViewById<ImageView>(R.id.level_photo).also { imageView ->
            loadItemImage(entity, imageView, R.drawable.no_photo)
        }

        itemView.findViewById<TextView>(R.id.level_name).also { textView ->
            loadItemName(entity, textView)
        }

        // The count is an Int, so it is turned into a String first; TextView.setText(Int) would
        // read it as a string resource id.
        itemView.findViewById<TextView>(R.id.games).also { textView ->
            textView.text = entity.minFinishedGames.toString()
        }

    }
}
