/*
 * Runs sign-in for subclasses. signIn launches a coroutine on DispatcherProvider.IO and sends the
 * login and password through UserAccountNetworking. It reports progress and the result through
 * four abstract hooks. On success, the quests are saved first, then the account is signed in, and
 * only then is the success hook called. All hooks are invoked from that IO-launched coroutine.
 */
package pl.norririo.framework.questUserAccount.signIn

import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount

abstract class BaseSignInViewModel(
        private val userAccountNetworking: UserAccountNetworking,
        private val userAccount: UserAccount<QuestUserData>,
        private val questSaver: QuestSaver
) : BaseCoroutineViewModel() {

    fun signIn(login: String, password: String) {
        launch(DispatcherProvider.IO) {
            onSignInStarted()

            val request = SignInRequest(login, password)
            when (val response = userAccountNetworking.signIn(request)) {
                is SignInResponse.Success -> {
                    val quests = response.quests
                    // Saving comes first, so if saving throws, the user is never marked as signed
                    // in and no success hook runs.
                    questSaver.convertAndSave(quests)
                    // Stores the login together with the token from the server as the account's
                    // user data.
                    userAccount.signIn(QuestUserData(login, response.authorization.token))
                    onSignInSuccessful()
                }
                is SignInResponse.Failure -> onSignInFailure(response.message, response.errors)
                is SignInResponse.ServerError -> onSignInServerError(response.requestFailure)
            }
        }
    }

    abstract fun onSignInStarted()

    abstract fun onSignInSuccessful()

    abstract fun onSignInFailure(message: String?, errors: List<String>)

    abstract fun onSignInServerError(requestFailure: RequestFailure)
}
