/*
 * Turns each outcome of loading a user profile into a new view state by copying the previous
 * state. Every branch sets exactly one of the three show flags to true, so loading, error and
 * success are never shown at once.
 */
package pl.norririo.treespot.appQuest.userProfile.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class UserProfileViewResult : ViewResult<UserProfileViewState> {

    object Loading : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState =
            lastState.copy(
                showLoading = true,
                showSuccess = false,
                showError = false
            )
    }

    /**
     * Like Loading, this leaves any earlier userProfileData in place, so only Loaded ever replaces
     * the profile data.
     */
    object Failure : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState =
            lastState.copy(
                showLoading = false,
                showSuccess = false,
                showError = true
            )
    }

    class Loaded(private val userProfileData: UserProfileData) : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState =
            lastState.copy(
                showLoading = false,
                showSuccess = true,
                showError = false,
                userProfileData = userProfileData
            )

    }
}
