/*
 * Multipart form parts for a user ranking request, carrying only the token.
 */
package pl.norririo.framework.questUserAccount.ranking

import okhttp3.MediaType
import okhttp3.RequestBody

class UserRankingRequest(private val token: String) {

    /**
     * Computed once on first use; the token becomes a multipart/form-data body.
     */
    val requestMap: Map<String, RequestBody> by lazy {
        val map = mutableMapOf<String, Any>()
        map["token"] = token
        map.mapValues { it.value.toString() }
            .mapValues { RequestBody.create(MediaType.parse("multipart/form-data"), it.value) }
    }
}
