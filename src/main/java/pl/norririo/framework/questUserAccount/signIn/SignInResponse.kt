/*
 * Three sign-in outcomes handled by BaseSignInViewModel: a success with a token and converted
 * quests, a rejection with a message and flattened errors, or a wrapped request failure.
 */
package pl.norririo.framework.questUserAccount.signIn

import pl.norririo.framework.questUserAccount.signIn.model.QuestModel
import pl.norririo.framework.questUserAccount.signUp.UserAuthorization
import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class SignInResponse {
    class Success(val authorization: UserAuthorization, val quests: List<QuestModel>) : SignInResponse()

    class Failure(val message: String?, val errors: List<String>) : SignInResponse()

    data class ServerError(val requestFailure: RequestFailure) : SignInResponse()
}
