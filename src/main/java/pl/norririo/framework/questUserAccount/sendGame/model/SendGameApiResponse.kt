/*
 * Moshi model of a send-game reply body; every field is nullable.
 */
package pl.norririo.framework.questUserAccount.sendGame.model

data class SendGameApiResponse(
        val status: String?,
        val code: Int?,
        val message: String?,
        val token: String?,
        val errors: Map<String, List<String>>?
)
