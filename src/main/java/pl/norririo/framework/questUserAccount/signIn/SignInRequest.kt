/*
 * Holds sign-in credentials and builds a map from form field name to multipart/form-data
 * RequestBody for the login call.
 */
package pl.norririo.framework.questUserAccount.signIn

import okhttp3.MediaType
import okhttp3.RequestBody

class SignInRequest(private val login: String, private val password: String) {
    /**
     * Built on first access and reused afterwards.
     */
    val requestMap by lazy {
        mapOf(
                LOGIN to login,
                PASSWORD to password
        ).mapValues {
            RequestBody.create(MediaType.parse("multipart/form-data"), it.value.toString())
        }
    }

    companion object {
        private const val LOGIN = "login"
        private const val PASSWORD = "password"
    }
}
