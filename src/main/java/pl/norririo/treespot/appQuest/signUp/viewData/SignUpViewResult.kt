/*
 * Turns each sign-up outcome into a new SignUpViewState by copying the previous state and
 * overwriting all four fields, so loading, error and success are never set together.
 */
package pl.norririo.treespot.appQuest.signUp.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class SignUpViewResult : ViewResult<SignUpViewState> {

    object Loading : SignUpViewResult() {
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(isLoading = true, showError = false, errors = emptyList(), isSignUpSuccessful = false)
        }
    }

    /**
     * Carries the messages to display; isLoading is cleared along with setting showError, so a
     * failure also ends the loading state.
     */
    class Failure(
            val errors: List<String>
    ) : SignUpViewResult() {
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(isLoading = false, showError = true, errors = errors, isSignUpSuccessful = false)
        }
    }

    object Success : SignUpViewResult() {
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(isLoading = false, showError = false, errors = emptyList(), isSignUpSuccessful = true)
        }
    }
}
