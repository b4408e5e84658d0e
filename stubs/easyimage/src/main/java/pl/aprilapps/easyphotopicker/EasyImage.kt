// STAND-IN for EasyImage (pl.aprilapps.easyphotopicker), which no package registry serves.
// Only what the project calls: taking a photo with the camera app. The photo goes to a new file in the app's
// cache ("EasyImage" folder), offered to the camera through a FileProvider of authority
// "<application id>.easyphotopicker.fileprovider" (declared in the manifest); the result is handed back as
// that file.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

class EasyImage private constructor(private val context: Context) {

    class Builder(private val context: Context?) {
        fun build() = EasyImage(context!!.applicationContext)
    }

    /** Starts the camera app for a full-size photo, the answer coming to the fragment's onActivityResult. */
    fun openCameraForImage(fragment: Fragment) {
        val file = File(File(context.cacheDir, FOLDER).apply { mkdirs() }, "${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.easyphotopicker.fileprovider", file)
        context.getSharedPreferences(FOLDER, Context.MODE_PRIVATE).edit().putString(KEY_FILE, file.path).apply()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivityForResult(intent, REQUEST_CAMERA)
    }

    /** Answers a result of openCameraForImage; other request codes are left alone. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callbacks: DefaultCallback) {
        if (requestCode != REQUEST_CAMERA) return
        val preferences = context.getSharedPreferences(FOLDER, Context.MODE_PRIVATE)
        val file = preferences.getString(KEY_FILE, null)?.let(::File)
        preferences.edit().remove(KEY_FILE).apply()
        if (resultCode == Activity.RESULT_OK && file != null && file.length() > 0) {
            callbacks.onMediaFilesPicked(arrayOf(MediaFile(Uri.fromFile(file), file)), MediaSource.CAMERA_IMAGE)
        } else {
            // Cancelled or empty, the file is deleted and no callback runs; EasyImage tells
            // DefaultCallback.onCanceled.
            file?.delete()
        }
    }

    private companion object {
        const val REQUEST_CAMERA = 34962
        const val FOLDER = "EasyImage"
        const val KEY_FILE = "last_camera_file"
    }
}

abstract class DefaultCallback {
    abstract fun onMediaFilesPicked(imageFiles: Array<out MediaFile>, source: MediaSource)
}

class MediaFile(val uri: Uri, val file: File)

enum class MediaSource { CAMERA_IMAGE }
