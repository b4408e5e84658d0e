/*
 * Turns raw response bodies into UserRankingResponse values for the QuestResponseFactory base.
 * Only a success body is parsed: Moshi reads it into UserRankingApi, and the result is mapped and
 * wrapped in Success. Failure and error bodies become fixed Failure or ServerError values.
 */
package pl.norririo.framework.questUserAccount.ranking

import com.squareup.moshi.Moshi

import pl.norririo.framework.questUserAccount.network.factory.QuestResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

internal class UserRankingResponseFactory : QuestResponseFactory<UserRankingResponse>() {
    override fun createSuccessResponse(json: String): UserRankingResponse {
        // A new Moshi instance is built on every call. fromJson returns null for a body that is
        // the JSON literal null, and the !! then throws NullPointerException.
        return Moshi.Builder().build()
            .adapter(UserRankingApi::class.java)
            .fromJson(json)!!
            .mapToUserRanking()
            .let { UserRankingResponse.Success(it) }
    }

    override fun createFailureResponse(json: String): UserRankingResponse {
        return UserRankingResponse.Failure
    }

    override fun createServerError(errorJson: String): UserRankingResponse {
        return UserRankingResponse.ServerError(RequestFailure(IllegalStateException()))
    }

    override fun createRequestError(failure: RequestFailure): UserRankingResponse {
        return UserRankingResponse.ServerError(requestFailure = failure)
    }
}
