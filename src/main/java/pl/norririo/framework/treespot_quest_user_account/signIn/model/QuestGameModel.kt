/*
 * One played game with its start and end times, hint count and task results; any nonzero hint
 * count means help was used.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn.model

import pl.norririo.library.units_library.time.Second

class QuestGameModel(
    val gameId: Int,
    val startTime: Second,
    val endTime: Second,
    val hintUsed: Int,
    val tasks: List<QuestTaskModel>
) {
    fun wasHelpUsed() = hintUsed != 0
}
