/*
 * Turns each sign-in outcome into a fresh SignInViewState. All three results build their state
 * from the defaults and ignore lastState, so a new result clears whatever the previous one set,
 * such as earlier errors.
 */
package pl.norririo.treespot.appQuest.signIn.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class SignInViewResult : ViewResult<SignInViewState> {
    object Loading : SignInViewResult() {
        override fun toViewState(lastState: SignInViewState): SignInViewState {
            return SignInViewState(isLoading = true)
        }
    }

    class Failure(
        private val errors: List<String>
    ) : SignInViewResult() {
        /**
         * Only the failure result carries data, and it passes the errors list through unchanged.
         */
        override fun toViewState(lastState: SignInViewState): SignInViewState {
            return SignInViewState(showError = true, errors = errors)
        }
    }

    object Success : SignInViewResult() {
        override fun toViewState(lastState: SignInViewState): SignInViewState {
            return SignInViewState(isSignInSuccessful = true)
        }
    }
}
