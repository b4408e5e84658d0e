/*
 * Turns raw ranking replies into UserRankingResponse values. As a QuestResponseFactory, it
 * supplies one builder per outcome. Moshi parses JSON only on the success path, and both server
 * errors and request errors become ServerError.
 */
package pl.norririo.framework.treespot_quest_user_account.ranking

import com.squareup.moshi.Moshi

import pl.norririo.framework.treespot_quest_user_account.network.factory.QuestResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class UserRankingResponseFactory : QuestResponseFactory<UserRankingResponse>() {

    override fun createSuccessResponse(json: String): UserRankingResponse {
        val userRankingApi = Moshi.Builder()
            .build()
            .adapter(UserRankingApi::class.java)
            .fromJson(json)
        // If the body parses to null, the !! throws a NullPointerException here instead of
        // producing a Failure.
        val userRanking = userRankingApi!!.mapToUserRanking()
        return UserRankingResponse.Success(userRanking)
    }

    override fun createFailureResponse(json: String): UserRankingResponse {
        return UserRankingResponse.Failure
    }

    /**
     * The errorJson body is not read; the result always wraps a new IllegalStateException.
     */
    override fun createServerError(errorJson: String): UserRankingResponse =
        UserRankingResponse.ServerError(requestFailure = RequestFailure(IllegalStateException()))

    override fun createRequestError(failure: RequestFailure): UserRankingResponse {
        return UserRankingResponse.ServerError(failure)
    }

}
