/*
 * Ranking request outcome: the rankings on success, a plain failure, or a server error carrying a
 * request failure.
 */
package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class RankingResponse {
    class Success(val ranking: List<Ranking>) : RankingResponse()
    object Failure : RankingResponse()
    data class ServerError(val requestFailure: RequestFailure) : RankingResponse()
}
