/*
 * Runs the sign-in flow for subclasses. signIn sends the credentials through UserAccountNetworking
 * inside a coroutine and reports each outcome through one of four abstract callbacks. On success,
 * the returned quests are saved first, then the account is signed in with the login and token, and
 * only then is success reported.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn

import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_user_account.QuestUserData
import pl.norririo.framework.treespot_quest_user_account.network.UserAccountNetworking
import pl.norririo.framework.treespot_quest_user_account.signIn.model.QuestSaver
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount

abstract class BaseSignInViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val questSaver: QuestSaver
) : BaseCoroutineViewModel() {

    abstract fun onSignInStarted()

    abstract fun onSignInSuccessful()

    abstract fun onSignInFailure(message: String?, errors: List<String>)

    abstract fun onSignInServerError(requestFailure: RequestFailure)

    /**
     * Every callback is invoked inside the coroutine launched with DispatcherProvider.IO, so
     * subclasses must not assume they run on the caller's thread. onSignInStarted always fires
     * before the network request.
     */
    fun signIn(login: String, password: String) {
        launch(DispatcherProvider.IO) {
            onSignInStarted()
            val signInRequest = SignInRequest(login, password)
            when (val signInResponse = userAccountNetworking.signIn(signInRequest)) {
                is SignInResponse.Success -> {
                    val quests = signInResponse.quests
                    // Saving comes before signing in. If convertAndSave throws, the account stays
                    // signed out and onSignInSuccessful is never called.
                    questSaver.convertAndSave(quests)
                    userAccount.signIn(
                        QuestUserData(
                            login = login,
                            signInResponse.authorization.token
                        )
                    )
                    onSignInSuccessful()
                }
                is SignInResponse.Failure -> onSignInFailure(
                    signInResponse.message,
                    signInResponse.errors
                )
                is SignInResponse.ServerError -> {
                    onSignInServerError(signInResponse.requestFailure)
                }
            }
        }
    }

}
