/*
 * Fetches the last update time via UpdateTimeApi and maps the Retrofit response through
 * UpdateTimeResponseFactory: 2xx bodies go to the success parser, others to the server-error
 * parser.
 */
package pl.norririo.framework.core_treespot_framework.update.networking

import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class RetrofitUpdateTimeNetworking(private val updateApi: UpdateTimeApi) : UpdateTimeNetworking {

    override suspend fun getUpdateTime(): UpdateTimeResponse {
        val factory = UpdateTimeResponseFactory()

        // Parsing runs inside the try, so a missing or unparsable body ends as Failure, like a
        // network exception.
        return try {
            val response = updateApi.getLastUpdateTime().execute()
            if (response.isSuccessful)
                factory.createSuccessResponse(response.body()?.string()!!)
            else
                factory.createServerError(response.errorBody()?.string() ?: "")
        } catch (e: Throwable) {
            factory.createFailure(RequestFailure(e))
        }
    }

}
