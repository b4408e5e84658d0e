/*
 * Sign-in reply body; every field is nullable, so any of them may be absent.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn.model.api

data class SignInApiResponse(
    val message: String?,
    val token: String?,
    val errors: Map<String, List<String>>?,
    val plays: List<QuestApiModel>?
)
