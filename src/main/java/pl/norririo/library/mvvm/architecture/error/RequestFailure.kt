/*
 * Wraps a caught Throwable and classifies it as no internet (UnknownHostException or
 * NoInternetException), as cancellation, or neither, with a short display message.
 */
package pl.norririo.library.mvvm.architecture.error

import java.net.UnknownHostException
import java.util.concurrent.CancellationException

inline class RequestFailure(val error: Throwable) {

    val noInternetConnection: Boolean
        get() = error is UnknownHostException || error is NoInternetException

    // Returns a human-readable error message suitable for displaying
    val userFriendlyMessage: String
        get() = message()

    val coroutineCancellation: Boolean
        get() = error is CancellationException


    /**
     * Prints the stack trace on every read. Only UnknownHostException gets the connection text;
     * every other error, NoInternetException included, gets the generic one.
     */
    private fun message(): String {
        error.printStackTrace()

        return if (error is UnknownHostException) {
            "No internet connection"
        } else {
            "Error occured"
        }
    }
}
