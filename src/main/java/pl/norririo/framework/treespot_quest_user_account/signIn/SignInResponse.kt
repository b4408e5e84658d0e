/*
 * Outcome of a sign-in call. Success carries the authorization token holder and the user's quests.
 * Failure carries the server's optional message plus flattened error strings. ServerError wraps a
 * RequestFailure.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn

import pl.norririo.framework.treespot_quest_user_account.signIn.model.QuestModel
import pl.norririo.framework.treespot_quest_user_account.signUp.UserAuthorization
import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class SignInResponse {
    class Success(
        val authorization: UserAuthorization,
        val quests: List<QuestModel>
    ) : SignInResponse()

    class Failure(
        val message: String?,
        val errors: List<String>
    ) : SignInResponse()

    data class ServerError(
        val requestFailure: RequestFailure
    ) : SignInResponse()
}
