/*
 * Maps sign-in reply JSON to a SignInResponse within the QuestResponseFactory flow. A success body
 * is parsed with Moshi for the token and plays list. A failure body is parsed for its message and
 * errors. A server error ignores the body, and a request failure is passed through unchanged.
 */
package pl.norririo.framework.questUserAccount.signIn

import com.squareup.moshi.Moshi
import java.io.IOException
import pl.norririo.framework.questUserAccount.network.factory.QuestResponseFactory
import pl.norririo.framework.questUserAccount.signIn.model.api.QuestApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.SignInApiResponse
import pl.norririo.framework.questUserAccount.signUp.UserAuthorization
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class SignInResponseFactory : QuestResponseFactory<SignInResponse>() {

    @Throws(IOException::class)
    override fun createSuccessResponse(json: String): SignInResponse {
        val response = Moshi.Builder().build().adapter(SignInApiResponse::class.java).fromJson(json)!!
        // Both token and plays must be present. If either is missing, a NullPointerException is
        // thrown instead of a Failure being returned.
        val authorization = UserAuthorization(response.token!!)
        val quests = (response.plays!!).map(QuestApiModel::convert)
        return SignInResponse.Success(authorization, quests)
    }

    @Throws(IOException::class)
    override fun createFailureResponse(json: String): SignInResponse {
        val response = Moshi.Builder().build().adapter(SignInApiResponse::class.java).fromJson(json)!!
        // Example: {"login":["taken"],"password":["short"]} gives [taken, short], and a missing
        // errors map gives an empty list.
        val errors = response.errors?.flatMap { it.value } ?: emptyList()
        // Parses the same body a second time only to read message.
        val message = Moshi.Builder().build().adapter(SignInApiResponse::class.java).fromJson(json)!!.message
        return SignInResponse.Failure(message, errors)
    }

    override fun createServerError(errorJson: String): SignInResponse {
        return SignInResponse.ServerError(RequestFailure(IllegalStateException()))
    }

    override fun createRequestError(failure: RequestFailure): SignInResponse {
        return SignInResponse.ServerError(failure)
    }
}
