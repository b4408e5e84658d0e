/*
 * Models the three outcomes of an update-time request: a parsed UpdateTimeModel on success, a
 * RequestServerError parsed from an error body, or a RequestFailure wrapping a thrown exception.
 */
package pl.norririo.framework.core_treespot_framework.update

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class UpdateTimeResponse {

    class Success(val updateTimeModel: UpdateTimeModel) : UpdateTimeResponse() {
        companion object {
            /**
             * Builds a Success whose five UpdateTimeModel fields all hold 1000, for tests.
             */
            fun createForTest() : UpdateTimeResponse {
                val fakeTime = 1000L
                val updateTimeModel = UpdateTimeModel(fakeTime, fakeTime, fakeTime, fakeTime, fakeTime)
                return Success(updateTimeModel)
            }
        }
    }
    data class ServerError(val error: RequestServerError) : UpdateTimeResponse()
    data class Failure(val requestFailure: RequestFailure) : UpdateTimeResponse()
}
