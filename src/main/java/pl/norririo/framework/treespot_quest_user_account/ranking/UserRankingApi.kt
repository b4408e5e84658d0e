/*
 * Wire form of a user's ranking, with nullable snake_case fields matching the response JSON.
 */
package pl.norririo.framework.treespot_quest_user_account.ranking

import pl.norririo.library.units_library.time.Second

internal data class UserRankingApi(
    val score: Int?,
    val help_used: Int?,
    val filled_password: Int?,
    val time_play: Long?,
    val quest_finished: Int?,
    val tasks_solved: Int?,
    val rank: Int?
) {
    /**
     * Each missing count becomes 0 and a missing time_play becomes Second(0L), while rank passes
     * through. For example, {score: 5} maps to score 5, every other count 0, and rank null.
     */
    fun mapToUserRanking() : UserRanking {
        return UserRanking(
            score = score ?: 0,
            helpUsed = help_used ?: 0,
            filledPassword = filled_password ?: 0,
            timePlay = time_play?.let { Second(it) } ?: Second(0L),
            questFinished = quest_finished ?: 0,
            tasksSolved = tasks_solved ?: 0,
            rank = rank
        )
    }
}
