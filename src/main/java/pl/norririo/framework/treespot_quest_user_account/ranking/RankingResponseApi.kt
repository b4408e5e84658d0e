/*
 * Moshi shape of a ranking response body: the list plus its status string.
 */
package pl.norririo.framework.treespot_quest_user_account.ranking

internal data class RankingResponseApi(
    val ranking: List<Ranking>,
    val status: String
)
