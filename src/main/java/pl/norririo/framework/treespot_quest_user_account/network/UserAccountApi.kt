/*
 * Declares the Retrofit endpoints of the quest account server. All four are POSTs returning the
 * raw ResponseBody, so RetrofitUserAccountNetworking can read the text and decode it itself. Three
 * of them send their fields as multipart parts.
 */
package pl.norririo.framework.treespot_quest_user_account.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

interface UserAccountApi {
    @Multipart
    @POST("quest/api/register")
    fun signUp(@PartMap requestMap: Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>

    @Multipart
    @POST("quest/api/login")
    fun signIn(@PartMap requestMap: Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>

    /**
     * This endpoint is not multipart and sends no request fields.
     */
    @POST("quest/api/ranking")
    fun getRanking(): Call<ResponseBody>

    @Multipart
    @POST("quest/api/userRank")
    fun getUserRanking(@PartMap requestMap: Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>
}
