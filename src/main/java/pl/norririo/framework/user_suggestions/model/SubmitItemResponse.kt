/*
 * Holds a reply's status text with an optional numeric code and Errors message.
 */
package pl.norririo.framework.user_suggestions.model

data class SubmitItemResponse(
    val status: String,
    val code: Int? = null,
    val message: Errors? = null
)
