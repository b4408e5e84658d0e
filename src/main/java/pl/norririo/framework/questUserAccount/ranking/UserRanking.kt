/*
 * Player ranking statistics with play time in Seconds; the position stays null when no rank is
 * known.
 */
package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.units_library.time.Second

data class UserRanking(
    val totalScore: Int,
    val helpUsed: Int,
    val filledPassword: Int,
    val totalGameTime: Second,
    val finishedGames: Int,
    val solvedTasks: Int,
    val positionInRanking: Int?
)
