/*
 * Runs a Retrofit call synchronously and turns its outcome into a T through four subclass hooks:
 * an OK server status, a non-OK status, an HTTP error, or a thrown exception.
 */
package pl.norririo.framework.treespot_quest_user_account.network.factory

import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import retrofit2.Call
import retrofit2.Response

internal abstract class QuestResponseFactory<T> {

    fun executeAndParseCall(callCreator: () -> Call<ResponseBody>): T {

        return try {
            val response = callCreator().execute()

            // The body is read once as a string and reused. It is parsed first only for its status
            // field, then passed whole to the success or failure hook.
            if (response.isSuccessful) {

                val json = response.body()!!.string()
                val serverStatus = Moshi.Builder().build()
                    .adapter(ServerStatus::class.java)
                    .fromJson(json)!!

                if (serverStatus.isOK()) {
                    createSuccessResponse(json)
                } else {
                    createFailureResponse(json)
                }

            } else {
                // An HTTP error with no error body reaches createServerError as an empty string.
                val errorJson = response.errorBody()?.string() ?: ""
                createServerError(errorJson)
            }

        } catch (exception: Throwable) {
            // This catches a null body, a null or malformed status parse, and exceptions thrown
            // inside the hooks.
            createRequestError(RequestFailure(exception))
        }
    }

    abstract fun createSuccessResponse(json: String): T

    abstract fun createFailureResponse(json: String): T

    abstract fun createServerError(errorJson: String): T

    abstract fun createRequestError(failure: RequestFailure): T
}
