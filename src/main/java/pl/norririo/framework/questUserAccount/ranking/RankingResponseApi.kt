/*
 * JSON shape of a ranking reply: the ranking list and a status string.
 */
package pl.norririo.framework.questUserAccount.ranking

data class RankingResponseApi(
    val ranking: List<Ranking>,
    val status: String
)
