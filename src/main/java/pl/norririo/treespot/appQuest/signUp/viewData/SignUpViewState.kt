/*
 * Sign-up screen state; the defaults describe an idle form with no errors.
 */
package pl.norririo.treespot.appQuest.signUp.viewData

data class SignUpViewState(
        val isLoading: Boolean = false,
        val showError: Boolean = false,
        val errors: List<String> = emptyList(),
        val isSignUpSuccessful: Boolean = false,

        )
