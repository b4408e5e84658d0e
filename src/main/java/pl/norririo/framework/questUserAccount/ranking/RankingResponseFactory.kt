/*
 * Turns raw replies into RankingResponse values, one method per outcome kind, for the shared quest
 * response factory base.
 */
package pl.norririo.framework.questUserAccount.ranking

import com.squareup.moshi.Moshi

import pl.norririo.framework.questUserAccount.network.factory.QuestResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class RankingResponseFactory : QuestResponseFactory<RankingResponse>() {
    override fun createSuccessResponse(json: String): RankingResponse {
        // Builds a new Moshi per call; a JSON null body makes fromJson return null, so the !!
        // throws.
        val apiResponse = Moshi.Builder().build().adapter(RankingResponseApi::class.java).fromJson(json)!!
        return RankingResponse.Success(apiResponse.ranking)
    }

    override fun createFailureResponse(json: String): RankingResponse = RankingResponse.Failure

    override fun createRequestError(failure: RequestFailure): RankingResponse =
        RankingResponse.ServerError(failure)

    /**
     * The error body is ignored; every server error wraps a fresh IllegalStateException.
     */
    override fun createServerError(errorJson: String): RankingResponse =
        RankingResponse.ServerError(RequestFailure(IllegalStateException()))
}
