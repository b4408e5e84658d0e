/*
 * Turns sign-up HTTP bodies into SignUpResponse values for the QuestResponseFactory base, parsing
 * the JSON into SignUpApiResponse with Moshi.
 */
package pl.norririo.framework.questUserAccount.signUp

import com.squareup.moshi.Moshi
import pl.norririo.framework.questUserAccount.network.factory.QuestResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class SignUpResponseFactory : QuestResponseFactory<SignUpResponse>() {
    override fun createSuccessResponse(json: String): SignUpResponse {
        // Throws if the body parses to null or carries no token.
        val apiResponse = Moshi.Builder().build().adapter(SignUpApiResponse::class.java).fromJson(json)!!
        val token = apiResponse.token!!
        val authorization = UserAuthorization(token)
        return SignUpResponse.Success(authorization)
    }

    override fun createFailureResponse(json: String): SignUpResponse {

        //errors
        val apiResponse = Moshi.Builder().build().adapter(SignUpApiResponse::class.java).fromJson(json)!!
        // Field keys are dropped and all messages are flattened in map order, so {login:[taken],
        // email:[invalid]} gives [taken, invalid], and a missing map gives an empty list.
        val errorsMap = apiResponse.errors
        val errors = mutableListOf<String>()
        errorsMap?.forEach {
            errors.addAll(it.value)
        }

        //message
        val apiResponse2 = Moshi.Builder().build().adapter(SignUpApiResponse::class.java).fromJson(json)!!
        val message = apiResponse2.message

        return SignUpResponse.Failure(message, errors)
    }

    override fun createServerError(errorJson: String): SignUpResponse {
        // The error body is ignored, and the subclass only gets a fresh IllegalStateException.
        return SignUpResponse.ServerError(
            RequestFailure(IllegalStateException())
        )
    }

    override fun createRequestError(failure: RequestFailure): SignUpResponse {
        // Request failures also become ServerError, so callers cannot tell the two cases apart.
        return SignUpResponse.ServerError(failure)
    }
}
