/*
 * Screen state for the user profile; by default it shows loading and holds no data yet.
 */
package pl.norririo.treespot.appQuest.userProfile.viewData

data class UserProfileViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val userProfileData: UserProfileData? = null
)
