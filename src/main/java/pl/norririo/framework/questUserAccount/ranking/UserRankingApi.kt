/*
 * Nullable server statistics with snake_case keys, mapped to the non-null UserRanking model.
 */
package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.units_library.time.Second

data class UserRankingApi(
    val score: Int?,
    val help_used: Int?,
    val filled_password: Int?,
    val time_play: Long?,
    val quest_finished: Int?,
    val tasks_solved: Int?,
    val rank: Int?
) {
    /**
     * Each missing count becomes 0 and missing play time Second(0), but a missing rank stays null.
     */
    fun mapToUserRanking() = UserRanking(
        score ?: 0,
        help_used ?: 0,
        filled_password ?: 0,
        time_play?.let { Second(it) } ?: Second(0L),
        quest_finished ?: 0,
        tasks_solved ?: 0,
        rank
    )
}
