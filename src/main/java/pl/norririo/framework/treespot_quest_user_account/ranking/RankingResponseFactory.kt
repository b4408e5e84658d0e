/*
 * Fills the QuestResponseFactory hooks for ranking requests, mapping each outcome onto a
 * RankingResponse.
 */
package pl.norririo.framework.treespot_quest_user_account.ranking

import com.squareup.moshi.Moshi
import pl.norririo.framework.treespot_quest_user_account.network.factory.QuestResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

internal class RankingResponseFactory :
    QuestResponseFactory<RankingResponse>() {

    /**
     * Parses the same body a second time, now for the list. A null result throws here, and the
     * base class catch turns that into ServerError.
     */
    override fun createSuccessResponse(json: String): RankingResponse {
        val ranking = Moshi.Builder().build()
            .adapter(RankingResponseApi::class.java)
            .fromJson(json)!!
            .ranking

        return RankingResponse.Success(ranking)
    }

    /**
     * The body is ignored, so any non-OK status gives the single Failure object.
     */
    override fun createFailureResponse(json: String): RankingResponse {
        return RankingResponse.Failure
    }

    /**
     * The error body is dropped, so an HTTP error and a thrown exception both end as ServerError.
     */
    override fun createServerError(errorJson: String): RankingResponse {
        return RankingResponse.ServerError(RequestFailure(IllegalStateException()))
    }

    override fun createRequestError(failure: RequestFailure): RankingResponse {
        return RankingResponse.ServerError(failure)
    }
}
