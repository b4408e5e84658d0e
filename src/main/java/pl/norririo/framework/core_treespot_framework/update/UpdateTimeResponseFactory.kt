/*
 * Turns raw response text into UpdateTimeResponse values by parsing JSON with Moshi. Success
 * bodies become UpdateTimeModel, error bodies become RequestServerError, and thrown failures are
 * wrapped unchanged. A new Moshi instance is built on each call.
 */
package pl.norririo.framework.core_treespot_framework.update

import com.squareup.moshi.Moshi

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class UpdateTimeResponseFactory : NetworkResponseFactory<UpdateTimeResponse>() {

    override fun createSuccessResponse(json: String): UpdateTimeResponse {
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(UpdateTimeModel::class.java)

        // A body of literal JSON null makes the !! throw, and malformed JSON makes Moshi throw, so
        // the caller's catch decides the outcome.
        val updateTime = adapter.fromJson(json)!!
        return UpdateTimeResponse.Success(updateTime)
    }

    override fun createFailure(failure: RequestFailure): UpdateTimeResponse {
        return UpdateTimeResponse.Failure(failure)
    }

    override fun createServerError(errorJson: String): UpdateTimeResponse {
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(RequestServerError::class.java)

        val error = adapter.fromJson(errorJson)!!
        return UpdateTimeResponse.ServerError(error)
    }
}
