/*
 * Carries out the account server calls and turns every HTTP exchange into a typed response object.
 * Each method runs the Retrofit call, reads the body as text, checks the shared status envelope in
 * it and hands the same text to the matching response factory. HTTP errors and thrown exceptions
 * go to the factory's server-error and request-error paths instead. All four methods follow this
 * one flow and differ only in the API call and factory type.
 */
package pl.norririo.framework.treespot_quest_user_account.network

import com.squareup.moshi.Moshi
import pl.norririo.framework.treespot_quest_user_account.network.factory.QuestResponseFactory
import pl.norririo.framework.treespot_quest_user_account.network.factory.ServerStatus
import pl.norririo.framework.treespot_quest_user_account.ranking.RankingResponse
import pl.norririo.framework.treespot_quest_user_account.ranking.RankingResponseFactory
import pl.norririo.framework.treespot_quest_user_account.ranking.UserRankingRequest
import pl.norririo.framework.treespot_quest_user_account.ranking.UserRankingResponse
import pl.norririo.framework.treespot_quest_user_account.ranking.UserRankingResponseFactory
import pl.norririo.framework.treespot_quest_user_account.signIn.SignInRequest
import pl.norririo.framework.treespot_quest_user_account.signIn.SignInResponse
import pl.norririo.framework.treespot_quest_user_account.signIn.SignInResponseFactory
import pl.norririo.framework.treespot_quest_user_account.signUp.SignUpRequest
import pl.norririo.framework.treespot_quest_user_account.signUp.SignUpResponse
import pl.norririo.framework.treespot_quest_user_account.signUp.SignUpResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class RetrofitUserAccountNetworking(private val userAccountApi: UserAccountApi) :
    UserAccountNetworking {
    /**
     * There are four outcomes. HTTP 2xx with an OK status goes to createSuccessResponse, and 2xx
     * with any other status goes to createFailureResponse. A non-2xx code goes to
     * createServerError with the error body text, or an empty string if there is none. Any
     * Throwable goes to createRequestError.
     */
    override suspend fun signUp(signUpRequest: SignUpRequest): SignUpResponse {
        return try {
            // execute() performs the call synchronously on the current thread; inside with,
            // isSuccessful, body() and errorBody() refer to the returned Retrofit Response.
            with(userAccountApi.signUp(signUpRequest.getRequestMap()).execute()) {
                val factory: QuestResponseFactory<SignUpResponse> = SignUpResponseFactory()
                if (isSuccessful) {
                    // An OkHttp body can be read only once, so it is kept as text, and both the
                    // status check and the factory parse this same string. A missing body makes !!
                    // throw, which the catch turns into a request error.
                    val responseText = body()?.string()!!
                    // Only the status envelope is decoded here. A body that is not valid JSON, or
                    // is the literal null, throws and also ends in createRequestError.
                    val serverStatus = Moshi.Builder().build().adapter(ServerStatus::class.java)
                        .fromJson(responseText)!!
                    if (serverStatus.isOK()) factory.createSuccessResponse(responseText)
                    else factory.createFailureResponse(responseText)
                } else factory.createServerError(errorBody()?.string().orEmpty())
            }
        } catch (t: Throwable) {
            // The factory from the try block is out of scope here, so a new one is built. This
            // path also covers exceptions thrown by the factories themselves inside the try.
            val factory: QuestResponseFactory<SignUpResponse> = SignUpResponseFactory()
            factory.createRequestError(RequestFailure(t))
        }
    }

    /**
     * Same flow as signUp, using the login endpoint and SignInResponseFactory.
     */
    override suspend fun signIn(signInRequest: SignInRequest): SignInResponse {
        return try {
            with(userAccountApi.signIn(signInRequest.getRequestMap()).execute()) {
                val factory: QuestResponseFactory<SignInResponse> = SignInResponseFactory()
                if (isSuccessful) {
                    val responseText = body()?.string()!!
                    val serverStatus = Moshi.Builder().build().adapter(ServerStatus::class.java)
                        .fromJson(responseText)!!
                    if (serverStatus.isOK()) factory.createSuccessResponse(responseText)
                    else factory.createFailureResponse(responseText)
                } else factory.createServerError(errorBody()?.string().orEmpty())
            }
        } catch (t: Throwable) {
            val factory: QuestResponseFactory<SignInResponse> = SignInResponseFactory()
            factory.createRequestError(RequestFailure(t))
        }
    }

    /**
     * Same flow with no request fields, with RankingResponseFactory producing the result.
     */
    override suspend fun getRanking(): RankingResponse {
        return try {
            with(userAccountApi.getRanking().execute()) {
                val factory: QuestResponseFactory<RankingResponse> = RankingResponseFactory()
                if (isSuccessful) {
                    val responseText = body()?.string()!!
                    val serverStatus = Moshi.Builder().build().adapter(ServerStatus::class.java)
                        .fromJson(responseText)!!
                    if (serverStatus.isOK()) factory.createSuccessResponse(responseText)
                    else factory.createFailureResponse(responseText)
                } else factory.createServerError(errorBody()?.string().orEmpty())
            }
        } catch (t: Throwable) {
            val factory: QuestResponseFactory<RankingResponse> = RankingResponseFactory()
            factory.createRequestError(RequestFailure(t))
        }
    }

    /**
     * Same flow, sending the user ranking request map to the userRank endpoint.
     */
    override suspend fun getUserRanking(userRankingRequest: UserRankingRequest): UserRankingResponse {
        return try {
            with(userAccountApi.getUserRanking(userRankingRequest.getRequestMap()).execute()) {
                val factory: QuestResponseFactory<UserRankingResponse> =
                    UserRankingResponseFactory()
                if (isSuccessful) {
                    val responseText = body()?.string()!!
                    val serverStatus = Moshi.Builder().build().adapter(ServerStatus::class.java)
                        .fromJson(responseText)!!
                    if (serverStatus.isOK()) factory.createSuccessResponse(responseText)
                    else factory.createFailureResponse(responseText)
                } else factory.createServerError(errorBody()?.string().orEmpty())
            }
        } catch (t: Throwable) {
            val factory: QuestResponseFactory<UserRankingResponse> = UserRankingResponseFactory()
            factory.createRequestError(RequestFailure(t))
        }
    }
}
