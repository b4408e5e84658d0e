/*
 * Declares the Retrofit endpoints of the quest account service. Each call returns a raw
 * ResponseBody, so the response factories can read the status and parse the JSON themselves.
 */
package pl.norririo.framework.questUserAccount.network

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

interface UserAccountApi {

    @Multipart
    @POST("quest/api/register")
    fun signUp(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>

    @Multipart
    @POST("quest/api/login")
    fun signIn(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>

    @Multipart
    @POST("quest/api/save")
    fun sendGame(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>

    /**
     * Unlike the other endpoints, the ranking request is a POST with no multipart parts.
     */
    @POST("quest/api/ranking")
    fun getRanking(): Call<ResponseBody>

    @Multipart
    @POST("quest/api/userRank")
    fun getUserRanking(@PartMap map:  Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>

}
