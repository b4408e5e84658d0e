/*
 * Runs account registration in a coroutine and reports each stage through four abstract callbacks
 * that subclasses implement. signUp launches on DispatcherProvider.IO, calls onSignUpStarted,
 * builds the request and sends it through the networking layer. On success it signs the user into
 * the local account with the login and the returned token, then calls onSignUpSuccessful. Failure
 * replies pass on their message and error list, and server errors pass on the thrown cause.
 */
package pl.norririo.framework.treespot_quest_user_account.signUp

import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_user_account.QuestUserData
import pl.norririo.framework.treespot_quest_user_account.network.UserAccountNetworking
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount

abstract class BaseSignUpViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>
) : BaseCoroutineViewModel() {

    abstract fun onSignUpStarted()
    abstract fun onSignUpSuccessful()
    abstract fun onSignUpFailure(message: String, errors: List<String>)
    abstract fun onSignUpServerError(requestFailure: Throwable)

    fun signUp(
        login: String,
        password: String,
        confirmPassword: String,
        email: String
    ) {
        // Every callback runs inside this coroutine on the dispatcher given here, so a subclass
        // that touches UI state must account for that thread.
        launch(DispatcherProvider.IO) {
            onSignUpStarted()

            val signUpRequest = SignUpRequest(login, password, confirmPassword, email)

            when (val signUpResponse = userAccountNetworking.signUp(signUpRequest)) {
                is SignUpResponse.Success -> {
                    with(signUpResponse) {
                        // The account is signed in before onSignUpSuccessful is called, so that
                        // callback can already rely on the stored login and token.
                        userAccount.signIn(QuestUserData(login, authorization.token))
                    }
                    onSignUpSuccessful()
                }
                is SignUpResponse.Failure -> onSignUpFailure(signUpResponse.message, signUpResponse.errors)
                is SignUpResponse.ServerError -> onSignUpServerError(signUpResponse.requestFailure)
            }
        }
    }
}
