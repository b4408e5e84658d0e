/*
 * Profile view that shows the level thumbnail, the level name and a message about the next level,
 * inflated from its own layout. bind switches on the UserLevel subtype: a Level shows how many
 * points are still missing, MaxLevel shows a fixed message, NoLevel hides both texts, and null
 * changes nothing.
 */
package pl.norririo.treespot.appQuest.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_quest_profile_progress.view.*

import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.user.UserLevel
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class QuestProfileProgressView(context: Context?, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        layoutInflater.inflate(R.layout.view_quest_profile_progress, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun bind(userLevel: UserLevel?) {
        when (userLevel) {
            is UserLevel.Level -> {
                // Both texts are shown again because an earlier NoLevel bind may have hidden them.
                level_name.showView()
                next_level_text.showView()

                val thumbPhoto =
                    userLevel.questLevel.getThumbPhoto(ImageSize.MEDIUM)

                thumbPhoto.load(image_level).loadInto(image_level)

                level_name.text = userLevel.questLevel.name

                // The count picks the plural form, and its string value and the next level name
                // fill the placeholders; Html.fromHtml turns markup in the resource into styled
                // text.
                val missingPoints =
                    userLevel.currentLevelProgress.missingPointsToNextLevel
                next_level_text.text =
                    Html.fromHtml(
                        context.resources.getQuantityString(
                            R.plurals.msg_missing_points,
                            missingPoints,
                            missingPoints.toString(),
                            userLevel.nextLevelName
                        )
                    )

            }
            is UserLevel.MaxLevel -> {
                level_name.showView()
                next_level_text.showView()

                val thumbPhoto =
                    userLevel.questLevel.getThumbPhoto(ImageSize.MEDIUM)

                thumbPhoto.load(image_level).loadInto(image_level)

                level_name.text = userLevel.questLevel.name

                // There is no next level, so a fixed string replaces the missing-points message.
                next_level_text.text = context?.getString(R.string.msg_max_level)

            }
            // Only the texts are hidden, so image_level keeps any thumbnail loaded earlier.
            UserLevel.NoLevel -> {
                level_name.hideView()
                next_level_text.hideView()
            }
            else -> Unit
        }
    }
}
