package pl.norririo.library.photo_utils_library

import android.graphics.Bitmap

interface PhotoListener {
    fun onLoadingSuccess(bitmap: Bitmap)
    fun onLoadingFailed(throwable: Throwable)
}
