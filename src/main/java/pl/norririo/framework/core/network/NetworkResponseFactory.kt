/*
 * Executes a blocking Retrofit call and maps success, HTTP error or any thrown Throwable, the
 * hooks' own included, to T through subclass hooks.
 */
package pl.norririo.framework.core.network

import java.io.IOException
import okhttp3.ResponseBody
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import retrofit2.Call

abstract class NetworkResponseFactory<T> {

    fun executeAndParseCall(callCreator: () -> Call<ResponseBody>): T {
        return try {
            val response = callCreator().execute()
            if (response.isSuccessful) {
                // A null body throws here and lands in createFailure.
                createSuccessResponse(response.body()!!.string())
            } else {
                // A missing error body becomes an empty string.
                createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (e: Throwable) {
            val failure = RequestFailure(e)
            createFailure(failure)
        }
    }

    abstract fun createFailure(failure: RequestFailure): T

    @Throws(IOException::class)
    abstract fun createServerError(errorJson: String): T

    @Throws(IOException::class)
    abstract fun createSuccessResponse(json: String): T
}
