/*
 * Holds one game's timing, hint count and task results.
 */
package pl.norririo.framework.questUserAccount.signIn.model

import pl.norririo.library.units_library.time.Second

class QuestGameModel(
    val gameId: Int,
    val startTime: Second,
    val endTime: Second,
    val hintUsed: Int,
    val tasks: List<QuestTaskModel>,
) {
    /**
     * Any nonzero hint count counts as help.
     */
    fun wasHelpUsed() = hintUsed != 0
}
