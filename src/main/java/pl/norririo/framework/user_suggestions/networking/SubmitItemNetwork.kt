package pl.norririo.framework.user_suggestions.networking

import java.io.File

import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.model.SubmitItemResponse

/**
 * Sends a user's suggestion, with an optional photo, and waits for the server's answer.
 */
interface SubmitItemNetwork {
    /**
     * Not a suspend function: it blocks the calling thread until the answer arrives.
     */
    fun send(request: SubmitItemRequest, file: File?): SubmitItemResponse
}
