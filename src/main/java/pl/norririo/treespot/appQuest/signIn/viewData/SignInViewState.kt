/*
 * Holds what the sign-in screen shows; the defaults describe an idle screen with no errors.
 */
package pl.norririo.treespot.appQuest.signIn.viewData

data class SignInViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errors: List<String> = emptyList(),
    val isSignInSuccessful: Boolean = false
)
