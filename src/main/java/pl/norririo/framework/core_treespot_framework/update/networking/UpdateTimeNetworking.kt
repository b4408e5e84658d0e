/*
 * Suspending fetch of the server's update times as an UpdateTimeResponse.
 */
package pl.norririo.framework.core_treespot_framework.update.networking

import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse

interface UpdateTimeNetworking {
    suspend fun getUpdateTime(): UpdateTimeResponse
}
