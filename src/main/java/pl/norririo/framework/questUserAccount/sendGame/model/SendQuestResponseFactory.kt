/*
 * Turns raw send-game reply JSON into a SendQuestResponse for the shared QuestResponseFactory
 * flow. A success ignores the body. A failure is parsed for its message and errors. Server and
 * request errors both become ServerError.
 */
package pl.norririo.framework.questUserAccount.sendGame.model

import com.squareup.moshi.Moshi
import java.io.IOException
import pl.norririo.framework.questUserAccount.network.factory.QuestResponseFactory
import pl.norririo.framework.questUserAccount.signIn.model.api.SignInApiResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class SendQuestResponseFactory : QuestResponseFactory<SendQuestResponse>() {

    override fun createSuccessResponse(json: String): SendQuestResponse {
        return SendQuestResponse.Success
    }

    @Throws(IOException::class)
    override fun createFailureResponse(json: String): SendQuestResponse {
        // The `!!` throws if the body is the JSON literal null, so no Failure is returned in that
        // case.
        val gameResponse = Moshi.Builder().build().adapter(SendGameApiResponse::class.java).fromJson(json)!!
        // Example: {"a":["x"],"b":["y","z"]} flattens to [x, y, z], and a missing errors map gives
        // an empty list.
        val errors = gameResponse.errors?.flatMap { it.value } ?: emptyList()
        // The message is read through the sign-in response model
        val message = Moshi.Builder().build().adapter(SignInApiResponse::class.java).fromJson(json)!!.message
        return SendQuestResponse.Failure(message, errors)
    }

    override fun createServerError(errorJson: String): SendQuestResponse {
        // The error body is not parsed, so every server error carries a new IllegalStateException
        // with no details.
        return SendQuestResponse.ServerError(RequestFailure(IllegalStateException()))
    }

    override fun createRequestError(failure: RequestFailure): SendQuestResponse {
        return SendQuestResponse.ServerError(failure)
    }
}
