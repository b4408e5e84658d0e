package pl.norririo.framework.questUserAccount.signUp

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Request entity for [UserAccountNetworking.signUp] method.
 *
 * Is used to send a "sign up" request via the [UserAccountNetworking] interface.
 *
 * Contains the user's data that are required by the server.
 *
 * @param login
 * User's Login.
 *
 * @param password
 * User's password.
 *
 * @param confirmPassword
 * Confirmation of [password].
 *
 * @param email
 * User's e-mail address.
 */
class SignUpRequest(
        private val login: String,
        private val password: String,
        private val confirmPassword: String,
        private val email: String
) {

    /**
     * Built once on first access; every value becomes a multipart/form-data part keyed by its
     * server field name.
     */
    val requestMap by lazy {
        mapOf(
                "login" to login,
                "password" to password,
                "confirmPassword" to confirmPassword,
                "email" to email
        )
                .mapValues { it.value.toString() }
                .mapValues { RequestBody.create(MediaType.parse("multipart/form-data"), it.value) }

    }

}
