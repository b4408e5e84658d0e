/*
 * Sign-in reply; every field is nullable, so callers must check each.
 */
package pl.norririo.framework.questUserAccount.signIn.model.api

data class SignInApiResponse(
    val message: String?,
    val token: String?,
    val errors: Map<String, List<String>>?,
    val plays: List<QuestApiModel>?,
)
