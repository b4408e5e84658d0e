/*
 * Runs a Retrofit call and sorts its outcome into four results that subclasses build: success,
 * server-reported failure, HTTP error and request error.
 */
package pl.norririo.framework.questUserAccount.network.factory

import com.squareup.moshi.Moshi

import java.io.IOException

import okhttp3.ResponseBody

import pl.norririo.library.mvvm.architecture.error.RequestFailure

import retrofit2.Call

abstract class QuestResponseFactory<out T> {

    // Any exception while executing or parsing the call ends up as a request error
    fun executeAndParseCall(callCreator: () -> Call<ResponseBody>) =
        try {
            // execute() blocks the calling thread until the response arrives.
            val response = callCreator().execute()
            val json: String
            when {
                response.isSuccessful -> {
                    json = response.body()?.string() ?: throw NullPointerException()
                    val moshi = Moshi.Builder().build()
                    // Only the status field is read here, and the whole JSON string goes to the
                    // subclass. For example, {"status":"OK"} gives success, while "ERROR" or any
                    // other status gives failure.
                    val jsonResponse = moshi.adapter(ServerStatus::class.java).fromJson(json)
                    if (jsonResponse!!.isOK) createSuccessResponse(json) else createFailureResponse(json)
                }
                else -> {
                    // An HTTP error with no error body reaches createServerError as an empty
                    // string.
                    json = response.errorBody()?.string() ?: ""
                    createServerError(json)
                }
            }
        } catch (e: Throwable) {
            createRequestError(RequestFailure(e))
        }

    @Throws(IOException::class)
    abstract fun createSuccessResponse(json: String) : T

    @Throws(IOException::class)
    abstract fun createFailureResponse(json: String) : T

    abstract fun createServerError(errorJson: String) : T

    abstract fun createRequestError(failure: RequestFailure) : T

}
