package pl.norririo.framework.user_suggestions.networking

import okhttp3.MultipartBody
import okhttp3.RequestBody

import pl.norririo.framework.user_suggestions.model.SubmitItemResponse

import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * The suggestion form as multipart parts (see SubmitItemRequest.createMap), with the photo as the
 * "photo" part.
 */
interface SubmitItemApi {

    @Multipart
    @POST("api/item/submit")
    fun submit(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Call<SubmitItemResponse>

    @Multipart
    @POST("api/item/submit")
    fun submit(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part photo: MultipartBody.Part
    ): Call<SubmitItemResponse>
}
