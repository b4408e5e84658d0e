/*
 * Holds one quest play: its timing, language, password and the games played in it.
 */
package pl.norririo.framework.questUserAccount.signIn.model

import pl.norririo.library.units_library.time.Second

class QuestModel(
    val questId: Int,
    val startTime: Second,
    val endTime: Second,
    val lang: String,
    val password: String,
    val games: List<QuestGameModel>
)
