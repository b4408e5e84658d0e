/*
 * Sign-up reply body; every field is nullable, so any key may be missing.
 */
package pl.norririo.framework.treespot_quest_user_account.signUp

data class SignUpApiResponse(
    val status: String?,
    val code: Int?,
    val message: String?,
    val token: String?,
    val errors: Map<String, List<String>>?
)
