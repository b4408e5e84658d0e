/*
 * Compact view that inflates its own layout and shows a user's level number, finished-game count
 * and progress toward the next level. bind picks what to show from the UserLevel subtype. A null
 * or any other value leaves the views as they were.
 */
package pl.norririo.treespot.appQuest.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_quest_home_progress.view.*

import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.user.UserLevel

class QuestHomeProgressView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        layoutInflater.inflate(R.layout.view_quest_home_progress, this, true)
    }

    fun bind(userLevel: UserLevel?) {
        when (userLevel) {
            is UserLevel.Level -> {
                quest_progress_level_value.text = userLevel.levelIndex.toString()
                // The first count picks the plural form and the second fills the placeholder, so
                // one game and five games get different wording.
                quest_progress_points_value.text = context.resources.getQuantityString(
                    R.plurals.games_size,
                    userLevel.userFinishedGames,
                    userLevel.userFinishedGames
                )
                // Share of the current level already completed, for example 3 of 10 games gives
                // 0.3.
                val progressValue =
                    userLevel.currentLevelProgress.userGamesInLevel.toFloat() / userLevel.currentLevelProgress.totalGamesInLevel
                quest_points_progress.setProgress(progressValue)
            }
            is UserLevel.MaxLevel -> {
                quest_progress_level_value.text = userLevel.levelIndex.toString()
                quest_progress_points_value.text = context.resources.getQuantityString(
                    R.plurals.games_size,
                    userLevel.userFinishedGames,
                    userLevel.userFinishedGames
                )
                quest_points_progress.setProgress(100f)
            }
            // Level and game count both read zero here, and the progress bar is not touched, so it
            // keeps whatever an earlier bind set.
            UserLevel.NoLevel -> {
                quest_progress_level_value.text = 0.toString()
                quest_progress_points_value.text = context.resources.getQuantityString(
                    R.plurals.games_size,
                    0,
                    0
                )

            }
            else -> Unit
        }
    }
}
