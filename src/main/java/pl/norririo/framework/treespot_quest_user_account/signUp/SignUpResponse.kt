/*
 * Models the three sign-up outcomes: a success carrying the user token, a rejection with message
 * and errors, or a request or server failure.
 */
package pl.norririo.framework.treespot_quest_user_account.signUp

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class SignUpResponse {

    class Success(val authorization: UserAuthorization) : SignUpResponse()

    class Failure(
            val message: String?,
            val errors: List<String>
    ) : SignUpResponse()

    data class ServerError(val requestFailure: RequestFailure) : SignUpResponse()
}
