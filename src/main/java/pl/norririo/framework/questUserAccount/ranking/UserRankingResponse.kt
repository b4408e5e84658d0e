/*
 * User ranking request outcome: statistics on success, a plain failure, or a server error carrying
 * a request failure.
 */
package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class UserRankingResponse {
    class Success(val userRanking: UserRanking) : UserRankingResponse()
    object Failure : UserRankingResponse()
    data class ServerError(val requestFailure: RequestFailure) : UserRankingResponse()
}
