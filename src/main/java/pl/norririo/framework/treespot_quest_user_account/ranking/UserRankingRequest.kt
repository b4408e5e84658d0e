/*
 * Builds the multipart form parts that carry the user's token in a ranking request.
 */
package pl.norririo.framework.treespot_quest_user_account.ranking

import okhttp3.MediaType
import okhttp3.RequestBody

class UserRankingRequest(private val token: String) {

    /**
     * Built once, on first access. Each value is turned into a string and wrapped as a
     * multipart/form-data body, leaving one entry under "token".
     */
    val requestMap: Map<String, @JvmSuppressWildcards RequestBody> by lazy {
        with(mutableMapOf<String, Any>()) {
            put("token", token)

            val mapString = mapValues { it.value.toString() }

            mapString.mapValues {
                RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    it.value
                )
            }
        }
    }
}
