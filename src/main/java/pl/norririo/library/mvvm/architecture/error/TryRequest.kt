package pl.norririo.library.mvvm.architecture.error

/**
 * Runs the lambda and wraps any thrown Throwable in an OngoingRequest, so it can be handled with catch { }.
 * Coroutine cancellations are passed to catch only when passJobCancellationException is true.
 */
fun tryRequest(passJobCancellationException: Boolean = false, lambda: () -> Unit) = try {

    lambda()

    // A successful run yields an OngoingRequest with no throwable, so catch does nothing.
    OngoingRequest(null, passJobCancellationException)

} catch (exception: Throwable) {

    // Every Throwable is caught, including cancellations, which OngoingRequest then filters.
    OngoingRequest(exception, passJobCancellationException)
}
