/*
 * Turns the four sign-up fields into multipart form parts keyed by field name, and builds that map
 * only once, on first access.
 */
package pl.norririo.framework.treespot_quest_user_account.signUp

import okhttp3.MediaType
import okhttp3.RequestBody

class SignUpRequest(
    private val login: String,
    private val password: String,
    private val confirmPassword: String,
    private val email: String
) {

    /**
     * Because lazy caches the map, repeated reads return the same RequestBody objects.
     */
    val requestMap: Map<String, RequestBody> by lazy {
        mutableMapOf(
            "login" to login,
            "password" to password,
            "confirmPassword" to confirmPassword,
            "email" to email
        )
            .mapValues { (_, value) -> value.toString() }
            .mapValues { (_, value) -> RequestBody.create(MediaType.parse("multipart/form-data"), value) }
    }
}
