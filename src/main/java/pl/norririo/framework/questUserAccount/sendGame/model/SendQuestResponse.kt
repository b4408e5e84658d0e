/*
 * Three send-game outcomes: a success with no payload, a rejection with a message and flattened
 * errors, or a wrapped request failure.
 */
package pl.norririo.framework.questUserAccount.sendGame.model

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class SendQuestResponse {
    object Success : SendQuestResponse()

    class Failure(val message: String?, val errors: List<String>) : SendQuestResponse()

    data class ServerError(val requestFailure: RequestFailure) : SendQuestResponse()
}
