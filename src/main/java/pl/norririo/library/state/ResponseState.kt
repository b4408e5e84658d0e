package pl.norririo.library.state

/**
 * The state a screen shows for a request.
 */
sealed class ResponseState {
    object LOADING : ResponseState()
    object SUCCESS : ResponseState()
    object EMPTY : ResponseState()
    data class FAILURE(val message: String?) : ResponseState()
}

interface ConvertibleToState {
    fun toState(): ResponseState
}

object StateConfiguration {
    /**
     * When set, each Failure prints its error's stack trace.
     */
    var printFailureStateStackTrace = false
}
