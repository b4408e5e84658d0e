/*
 * Holds sign-in credentials and lazily builds the form parts sent for sign-in, once per instance.
 * The parts are keyed "login" and "password", and each is a multipart/form-data RequestBody.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn

import okhttp3.MediaType
import okhttp3.RequestBody

class SignInRequest(
    private val login: String,
    private val password: String
) {
    val requestMap: Map<String, RequestBody> by lazy {
        mapOf(
            "login" to login,
            "password" to password
        ).mapValues { it.value.toString() }
            .mapValues { RequestBody.create(MediaType.parse("multipart/form-data"), it.value) }
    }
}
