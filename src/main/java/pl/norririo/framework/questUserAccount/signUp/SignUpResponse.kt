/*
 * Holds the result of a sign-up call: Success carries the token, Failure the server's message and
 * validation errors, and ServerError a RequestFailure.
 */
package pl.norririo.framework.questUserAccount.signUp

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class SignUpResponse {
    class Success(val authorization: UserAuthorization) : SignUpResponse()
    class Failure(val message: String?, val errors: List<String>) : SignUpResponse()
    data class ServerError(val requestFailure: RequestFailure) : SignUpResponse()
}
