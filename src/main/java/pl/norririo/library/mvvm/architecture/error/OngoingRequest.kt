/*
 * Holds the outcome of tryRequest. catch runs its handler only when a throwable was caught, and
 * skips coroutine cancellations unless passJobCancellationException is set.
 */
package pl.norririo.library.mvvm.architecture.error

class OngoingRequest(
    private val throwable: Throwable?,
    private val passJobCancellationException: Boolean
) {

    fun catch(lambda: (RequestFailure) -> Unit) {

        throwable?.let {

            val request = RequestFailure(it)

            if (!request.coroutineCancellation || passJobCancellationException)
                lambda(request)
        }

    }


}
