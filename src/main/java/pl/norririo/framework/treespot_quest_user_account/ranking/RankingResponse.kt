/*
 * Outcome of a ranking request: the parsed list, a non-OK server status, or an HTTP or request
 * error.
 */
package pl.norririo.framework.treespot_quest_user_account.ranking

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class RankingResponse {

    class Success(val ranking: List<Ranking>) : RankingResponse()

    object Failure : RankingResponse()

    data class ServerError(val requestFailure: RequestFailure) : RankingResponse()
}
