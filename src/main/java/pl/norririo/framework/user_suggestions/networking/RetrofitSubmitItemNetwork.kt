/*
 * Uploads a submitted item through Retrofit, either as form fields alone or with a photo as a
 * multipart part. The constructor builds one logging OkHttp client and one SubmitItemApi bound to
 * the given base URL. send turns the request into a map, shrinks any photo to a JPEG beside the
 * original, runs the call synchronously and passes the result to prepareResponse, which returns a
 * SubmitItemResponse for success and error statuses alike.
 */
package pl.norririo.framework.user_suggestions.networking

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.squareup.moshi.Moshi

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.model.SubmitItemResponse

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitSubmitItemNetwork constructor(api: String) : SubmitItemNetwork {

    private val submitItemApi: SubmitItemApi

    init {
        // BODY level logs headers and full bodies, so multipart image bytes are logged as well.
        val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build()
        submitItemApi = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create())
                .baseUrl(api)
                .client(okHttpClient)
                .build()
                .create(SubmitItemApi::class.java)
    }

    override fun send(request: SubmitItemRequest, file: File?): SubmitItemResponse {
        val map = request.createMap()
        val response = if (file == null) {
            // execute() blocks the calling thread until the server answers.
            val callResponse = submitItemApi.submit(map).execute()
            prepareResponse(callResponse)
        } else {
            // The uploaded part is the resized copy, not the original file.
            val imagePath = resizeImage(file)
            val mFile = File(imagePath)
            val partFromFile = MultipartBody.Part.createFormData(
                    "photo", mFile.name,
                    RequestBody.create(MediaType.parse("image/*"), mFile))
            val callResponse = submitItemApi.submit(map, partFromFile).execute()
            prepareResponse(callResponse)
        }
        return response
    }

    private fun prepareResponse(callResponse: Response<SubmitItemResponse>) =
            if (callResponse.isSuccessful)
                /**
                 * A successful response is required to carry a body; a null body throws.
                 */
                callResponse.body()!!
            else {
                // Error statuses are expected to carry JSON in the same SubmitItemResponse shape,
                // parsed with a fresh Moshi instance; a missing body or null parse result throws.
                val responseBody = callResponse.errorBody()!!
                val string = responseBody.string()
                Moshi.Builder().build().adapter(SubmitItemResponse::class.java).fromJson(string)!!
            }

    // Downsamples the image, saves it as a JPEG and returns the new path, or null on failure.
    private fun resizeImage(file: File, scaleTo: Int = 1600): String? {
        val bmOptions = BitmapFactory.Options()
        // The first decode reads only the dimensions without allocating pixels.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, bmOptions)
        val width = bmOptions.outWidth
        val height = bmOptions.outHeight
        // Integer division: a 4000x3000 image with scaleTo 1600 gives min(2, 1) = 1, so no
        // downsampling; any side under 1600 gives 0, which BitmapFactory treats as 1.
        val scaleFactor = Math.min(width / scaleTo, height / scaleTo)
        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, bmOptions) ?: return null
        // Each call writes the same name in the source's folder, overwriting the previous copy.
        val fileName = File(file.parentFile, "submit_item.jpg").path
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(fileName)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
            bitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (out != null) {
                try {
                    out.close()
                    return fileName
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }
}
