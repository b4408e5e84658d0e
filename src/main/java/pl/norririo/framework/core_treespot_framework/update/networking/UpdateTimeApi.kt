package pl.norririo.framework.core_treespot_framework.update.networking

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/**
 * The body stays raw, so the caller parses the JSON.
 */
interface UpdateTimeApi {
    /** The server's last modification times, as JSON. */
    @GET("update/modifiedAt")
    fun getLastUpdateTime(): Call<ResponseBody>
}
