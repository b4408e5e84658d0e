package pl.norririo.library.state

/**
 * Response model of a request state.
 *
 * @param T the response data model.
 */
sealed class ResponseModel<out T> : ConvertibleToState {
    /**
     * Null for InProgress and Failure, and also for a Success whose data is itself null.
     */
    val successData: T?
        get() = (this as? Success)?.data

    /**
     * Runs the block only for Success; other states do nothing.
     */
    fun onSuccess(block: T.() -> Unit) {
        if (this is Success) {
            data.block()
        }
    }

    /**
     * Response model of in progress request state.
     */
    class InProgress : ResponseModel<Nothing>() {
        override fun toState(): ResponseState =
            ResponseState.LOADING
    }

    /**
     * Response model of success response of request.
     * @property data the retrieved data.
     */
    data class Success<T>(val data: T) : ResponseModel<T>() {
        override fun toState(): ResponseState = ResponseState.SUCCESS
    }

    /**
     * Response model of failed response of request.
     * @property error the raised error.
     */
    data class Failure<T>(val error: Throwable) : ResponseModel<T>() {
        init {
            // The trace prints once per construction when the flag is on, so copying a Failure
            // prints it again.
            if (StateConfiguration.printFailureStateStackTrace) {
                error.printStackTrace()
            }
        }

        /**
         * A null localized message becomes an empty string.
         */
        override fun toState(): ResponseState = ResponseState.FAILURE(error.localizedMessage ?: "")
    }
}
