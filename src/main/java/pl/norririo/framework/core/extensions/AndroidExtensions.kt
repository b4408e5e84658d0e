/*
 * Gathers Android and Retrofit helpers for connectivity checks, rounded images, asset text, layout
 * params, orientation locks and blocking Retrofit calls. The three Call helpers run execute() on
 * the calling thread and block until it returns. They treat a successful Retrofit response as
 * success and any other status or thrown error as a failure. The layout helpers cast the current
 * params, let the block edit them, then assign them back.
 */
package pl.norririo.framework.core.extensions

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.FragmentActivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.BufferedReader
import kotlin.text.Charsets
import pl.norririo.library.state.ResponseModel
import pl.norririo.library.state.ResponseModel.Failure
import pl.norririo.library.state.ResponseModel.Success
import pl.norririo.library.state.ResponseState
import pl.norririo.library.state.ResponseState.FAILURE
import pl.norririo.library.state.ResponseState.SUCCESS
import retrofit2.Call

fun checkInternetConnection(): Single<Boolean> = ReactiveNetwork.checkInternetConnectivity().subscribeOn(Schedulers.io())


fun ImageView.setRoundedImageBitmap(bitmap: Bitmap?, cornerRadius: Float) {

    // A null bitmap leaves the current image as it was.
    bitmap?.let {
        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        roundedBitmapDrawable.cornerRadius = cornerRadius
        setImageDrawable(roundedBitmapDrawable)
    }

}

fun AssetManager.getFileAsString(fileName: String): String {

    // Reads all lines, prefixing the result with a newline and ending each line with one
    val readLines = { reader: BufferedReader ->
        val returnString = StringBuilder()
        returnString.append("\n")
        reader.lineSequence().forEach {
            returnString.append(it)
            returnString.append("\n")
        }
        returnString.toString()
    }
    // Example: an asset with the lines "a" and "b" yields "\na\nb\n".
    return readLines(BufferedInputStream(this.open(fileName)).bufferedReader(Charsets.UTF_8))
}


fun View.updateLayoutMargins(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    // The cast throws if the view has no layout params yet or its params are not
    // MarginLayoutParams.
    val params = this.layoutParams as ViewGroup.MarginLayoutParams
    block(params)
    // Reassigning the params requests a new layout, which editing them in place alone would not
    // do.
    this.layoutParams = params
}

@Suppress("UNCHECKED_CAST")
inline fun <T : ViewGroup.LayoutParams> View.updateLayoutParams(block: T.() -> Unit) {
    val params = this.layoutParams as T
    block(params)
    this.layoutParams = params
}


/**
 * The mapper builds Success or Failure from the body; anything the mapper throws is also caught
 * and returned as a Failure.
 */
fun <T, R> Call<T>.executeAsResponseModel(mapper: (T) -> ResponseModel<R>): ResponseModel<R> = try {
    val response = execute()
    // For a successful response with no body, such as 204, the !! throws, and the catch below
    // turns that into a Failure.
    if (response.isSuccessful) mapper(response.body()!!)
    else Failure(Throwable(message = "Response error ${response.code()}"))
} catch (e: Throwable) {
    e.printStackTrace()
    Failure(e)
}

fun <T> Call<T>.executeAsResponseModel(): ResponseModel<T> {
    return try {
        val response = execute()
        if (response.isSuccessful) Success(response.body()!!)
        else Failure(Throwable(message = "Response error ${response.code()}"))
    } catch (e: Throwable) {
        e.printStackTrace()
        Failure(e)
    }
}

fun <T> Call<T>.executeAsResponseState(): ResponseState {
    return try {
        val response = execute()
        if (response.isSuccessful) SUCCESS
        else FAILURE("Response error ${response.code()}")
    } catch (e: Throwable) {
        e.printStackTrace()
        // An exception with no message gives FAILURE with an empty string.
        FAILURE(e.localizedMessage ?: "")
    }
}

fun FragmentActivity.lockOnPortrait() {
    requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
}

fun FragmentActivity.lockOnLandscape() {
    requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
}

fun FragmentActivity.releaseOrientationLock() {
    requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
}
