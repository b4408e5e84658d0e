/*
 * Holds the raw sign-up JSON body as Moshi parses it, and any field may be absent.
 */
package pl.norririo.framework.questUserAccount.signUp

data class SignUpApiResponse(
        val status: String?,
        val code: Int?,
        val message: String?,
        val token: String?,
        val errors: Map<String, List<String>>?
)
