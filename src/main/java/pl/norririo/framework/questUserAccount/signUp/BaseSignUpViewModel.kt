/*
 * Runs the sign-up flow for a screen and reports its progress through four abstract callbacks that
 * subclasses implement. signUp builds a SignUpRequest, sends it through UserAccountNetworking
 * inside a coroutine, and switches on the sealed SignUpResponse result. On success, the login and
 * the returned token are stored in the shared UserAccount before the subclass is told. Failures
 * and server errors are passed on without touching the account.
 */
package pl.norririo.framework.questUserAccount.signUp

import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount

abstract class BaseSignUpViewModel(
        private val userAccountNetworking: UserAccountNetworking,
        private val userAccount: UserAccount<QuestUserData>
) : BaseCoroutineViewModel() {

    abstract fun onSignUpStarted()

    abstract fun onSignUpSuccessful()

    abstract fun onSignUpFailure(message: String?, errors: List<String>)

    abstract fun onSignUpServerError(requestFailure: RequestFailure)

    fun signUp(login: String, password: String, confirmPassword: String, email: String) {
        // Every callback below is called inside this coroutine's context, not directly from
        // signUp's caller.
        launch(DispatcherProvider.IO) {
            // onSignUpStarted comes first, and each returned response then leads to exactly one of
            // the three outcome callbacks.
            onSignUpStarted()
            val signUpRequest = SignUpRequest(login, password, confirmPassword, email)
            val signUpResponse = userAccountNetworking.signUp(signUpRequest)
            when (signUpResponse) {
                is SignUpResponse.Success -> {
                    val questUserData = QuestUserData(login, signUpResponse.authorization.token)
                    // Sign-in happens before onSignUpSuccessful, so the subclass already sees a
                    // signed-in account.
                    userAccount.signIn(questUserData)
                    onSignUpSuccessful()
                }
                is SignUpResponse.Failure -> {
                    onSignUpFailure(signUpResponse.message, signUpResponse.errors)
                }
                is SignUpResponse.ServerError -> {
                    onSignUpServerError(signUpResponse.requestFailure)
                }
            }
        }

    }

}
