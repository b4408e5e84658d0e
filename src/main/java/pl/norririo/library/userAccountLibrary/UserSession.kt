/*
 * Models the signed-in and signed-out states; token reads the user's token, or an empty string
 * when signed out.
 */
package pl.norririo.library.userAccountLibrary

sealed class UserSession<T : UserData> {

    class OnSignedIn<T : UserData>(val userData: T) : UserSession<T>()

    class OnSignedOut<T : UserData> : UserSession<T>()

    val token get() = when (this) {
        is OnSignedIn -> userData.token
        is OnSignedOut -> ""
    }

}
