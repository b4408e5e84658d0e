/*
 * Turns sign-up response bodies into SignUpResponse values: success JSON yields the token, failure
 * JSON yields the message plus flattened field errors, and both error paths produce ServerError.
 */
package pl.norririo.framework.treespot_quest_user_account.signUp

import com.squareup.moshi.Moshi

import pl.norririo.framework.treespot_quest_user_account.network.factory.QuestResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

internal class SignUpResponseFactory : QuestResponseFactory<SignUpResponse>() {

    override fun createSuccessResponse(json: String): SignUpResponse {
        // Both non-null assertions throw if the body parses to null or has no token, so the
        // Success built here always holds a non-null token.
        val userToken = Moshi.Builder()
                .build()
                .adapter(SignUpApiResponse::class.java)
                .fromJson(json)!!
                .token!!

        return SignUpResponse.Success(
                authorization = UserAuthorization(token = userToken)
        )
    }

    override fun createFailureResponse(json: String): SignUpResponse {
        val errors = Moshi.Builder()
                .build()
                .adapter(SignUpApiResponse::class.java)
                .fromJson(json)!!
                .errors

        // Field keys are dropped and each entry's value is appended, so an absent errors object
        // gives an empty list.
        val errorsList = mutableListOf<String>()
        if (errors != null) {
            for ((_, value) in errors) {
                errorsList += value
            }
        }
        val message = Moshi.Builder()
                .build()
                .adapter(SignUpApiResponse::class.java)
                .fromJson(json)!!
                .message

        return SignUpResponse.Failure(message, errors = errorsList)
    }

    override fun createServerError(errorJson: String): SignUpResponse {
        // The error body is not read; the failure wraps a new IllegalStateException.
        return SignUpResponse.ServerError(
                requestFailure = RequestFailure(IllegalStateException())
        )
    }

    override fun createRequestError(failure: RequestFailure): SignUpResponse {
        return SignUpResponse.ServerError(requestFailure = failure)
    }
}
