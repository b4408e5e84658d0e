/*
 * Shows quest progress as a SeekBar the user cannot drag plus a percentage text. Both come from
 * the same whole-number percentage of active games over total games.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.progress

import android.content.Context
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import pl.norririo.framework.treespot_quest_framework.R

open class BaseQuestProgressBinder(itemView: View, val context: Context) {

    private val progress: SeekBar? = itemView.findViewById(R.id.progress)
    private val progressText: TextView? = itemView.findViewById(R.id.progress_text)

    fun bind(activeGame: Int, totalGames: Int) {
        bindProgress(activeGame, totalGames)
        bindProgressText(activeGame, totalGames)
    }

    protected open fun bindProgress(activeGame: Int, totalGames: Int) {
        // Consume touches so the user cannot drag the progress
        progress?.setOnTouchListener { _, _ -> true }

        // The bar is set to at least 1 so it never looks empty, while the text can still read 0%.
        var progressValue = calculateProgress(activeGame, totalGames)
        progress?.progress = if (progressValue == 0) 1 else progressValue
    }

    protected open fun bindProgressText(activeGame: Int, totalGames: Int) {
        progressText?.text = "${calculateProgress(activeGame, totalGames)}%"
    }

    private fun calculateProgress(activeGame: Int, totalGames: Int): Int {
        // The result is truncated toward zero: 1 of 3 gives 33.33, which becomes 33, and 3 of 4
        // gives 75. A zero total returns 0 without dividing.
        return if (totalGames == 0) 0 else (activeGame.toFloat() / totalGames * 100).toInt()
    }
}
