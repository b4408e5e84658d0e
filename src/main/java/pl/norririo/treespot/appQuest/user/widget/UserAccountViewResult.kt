/*
 * Maps each account-loading outcome to a complete widget view state by copying the last state.
 * Every result overwrites all five fields, so the produced state does not depend on the previous
 * one; only SignedIn carries data, the user level.
 */
package pl.norririo.treespot.appQuest.user.widget

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.appQuest.user.UserLevel

internal sealed class UserAccountViewResult : ViewResult<UserAccountViewState> {

    object Loading : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState): UserAccountViewState {
            return lastState.copy(
                isSignedIn = false,
                isLoading = true,
                showSuccess = false,
                showError = false,
                userLevel = null
            )
        }
    }

    object Error : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState): UserAccountViewState {
            return lastState.copy(
                isSignedIn = false,
                isLoading = false,
                showSuccess = false,
                showError = true,
                userLevel = null
            )
        }
    }

    /**
     * Not being signed in counts as a successful load: showSuccess is true with isSignedIn false,
     * which the widget renders as the sign-in prompt.
     */
    object NotSignedIn : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState): UserAccountViewState {
            return lastState.copy(
                isSignedIn = false,
                isLoading = false,
                showSuccess = true,
                showError = false,
                userLevel = null
            )
        }
    }

    /**
     * The only result with isSignedIn true; userLevel is passed through unchanged for the progress
     * view and next-level text.
     */
    class SignedIn(val userLevel: UserLevel) : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState): UserAccountViewState {
            return lastState.copy(
                isSignedIn = true,
                isLoading = false,
                showSuccess = true,
                showError = false,
                userLevel = userLevel
            )
        }
    }
}
