/*
 * A server error payload with a status code. isUnauthorized is true only for 401, and the
 * companion builds a fixed sample error for tests.
 */
package pl.norririo.library.mvvm.architecture.error

data class RequestServerError(val name: String, val message: String, val status: Int, val type: String) {
    val isUnauthorized: Boolean
        get() = status == 401

    companion object {

        fun createTestServerError(status: Int = 400) = RequestServerError("Login taken", "Login is already taken", status, "")
    }
}
