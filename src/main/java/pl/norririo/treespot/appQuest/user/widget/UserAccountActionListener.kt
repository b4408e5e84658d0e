/*
 * Receives sign-in and sign-up button clicks from the account widget.
 */
package pl.norririo.treespot.appQuest.user.widget

internal interface UserAccountActionListener {

    fun onSignInClicked()

    fun onSignUpClicked()
}
