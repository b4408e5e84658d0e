/*
 * Holds the flags and level the account widget renders; each defaults to false or null.
 */
package pl.norririo.treespot.appQuest.user.widget

import pl.norririo.treespot.appQuest.user.UserLevel

data class UserAccountViewState(
    val isSignedIn: Boolean = false,
    val isLoading: Boolean = false,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val userLevel: UserLevel? = null
)
