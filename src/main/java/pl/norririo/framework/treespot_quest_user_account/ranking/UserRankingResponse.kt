/*
 * Result of a user ranking request: a parsed ranking, a failure that carries no details, or a
 * wrapped RequestFailure.
 */
package pl.norririo.framework.treespot_quest_user_account.ranking

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class UserRankingResponse{
    class Success(
        val userRanking: UserRanking
    ) : UserRankingResponse()

    object Failure : UserRankingResponse()

    data class ServerError(
        val requestFailure: RequestFailure
    ) : UserRankingResponse()
}
