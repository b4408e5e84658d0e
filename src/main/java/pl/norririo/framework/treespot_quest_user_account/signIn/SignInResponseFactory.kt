/*
 * Builds SignInResponse values from sign-in replies for the QuestResponseFactory base. Moshi
 * parses both success and failure bodies into SignInApiResponse. Success requires token and plays
 * to be present, failure gathers every error string, and server or request errors become
 * ServerError.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn

import com.squareup.moshi.Moshi

import pl.norririo.framework.treespot_quest_user_account.network.factory.QuestResponseFactory
import pl.norririo.framework.treespot_quest_user_account.signIn.model.api.QuestApiModel
import pl.norririo.framework.treespot_quest_user_account.signIn.model.api.SignInApiResponse
import pl.norririo.framework.treespot_quest_user_account.signUp.UserAuthorization
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class SignInResponseFactory : QuestResponseFactory<SignInResponse>() {
    override fun createSuccessResponse(json: String): SignInResponse {
        val moshi = Moshi.Builder().build()
        val signInApiResponse = moshi
            .adapter(SignInApiResponse::class.java)
            .fromJson(json)!!
        // A missing token or plays field, or a body that parses to null, throws a
        // NullPointerException instead of producing a Failure.
        val userAuthorization = UserAuthorization(signInApiResponse.token!!)
        val userQuests = signInApiResponse.plays!!
            .map(QuestApiModel::convert)
        return SignInResponse.Success(userAuthorization, userQuests)
    }

    override fun createFailureResponse(json: String): SignInResponse {
        val moshi = Moshi.Builder().build()
        val errors = moshi
            .adapter(SignInApiResponse::class.java)
            .fromJson(json)!!
            .errors
            ?.let {
                // errors is a map whose values are string lists, and all lists are concatenated in
                // iteration order. For example, {login:[a], password:[b,c]} gives [a, b, c]. A
                // null errors field gives an empty list.
                return@let arrayListOf<String>().apply {
                    it.forEach { addAll(it.value) }
                }
            } ?: emptyList()
        // The message comes from a second parse of the same JSON and may be null.
        return SignInResponse.Failure(
            message = Moshi.Builder()
                .build()
                .adapter(SignInApiResponse::class.java)
                .fromJson(json)!!
                .message,
            errors = errors
        )
    }

    /**
     * The errorJson body is not read; the result always wraps a new IllegalStateException.
     */
    override fun createServerError(errorJson: String): SignInResponse =
        SignInResponse.ServerError(requestFailure = RequestFailure(IllegalStateException()))

    override fun createRequestError(failure: RequestFailure): SignInResponse = SignInResponse.ServerError(failure)
}
