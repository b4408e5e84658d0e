/*
 * Writes bitmaps to a cache file, a file or a stream, and builds rotated or scaled copies without
 * changing the receiver. saveToCache writes a JPEG at quality 90 under the cache's images folder.
 * It returns a FileProvider content URI for that file, or null on an IOException.
 */
package pl.norririo.framework.core.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

inline fun Bitmap.saveToCache(context: Context, authority: String): Uri? {

    val imagesFolder = File(context.cacheDir, "images")
    var uri: Uri? = null

    try {

        imagesFolder.mkdirs() // don't forget to make the directory

        val file = File(imagesFolder, "shared_image.jpg")

        val stream = FileOutputStream(file) // overwrites this image every time
        this.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        stream.flush()
        stream.close()

        // An authority or path not set up for FileProvider makes this throw
        // IllegalArgumentException, which the IOException catch does not catch, so it reaches the
        // caller.
        uri = FileProvider.getUriForFile(context, authority, file)

    } catch (e: IOException) {
        e.printStackTrace()
    }

    return uri
}

inline fun Bitmap.scaleAndRotate(rotation: Float, scale: Float): Bitmap = scaleAndRotate(rotation, scale, scale)

inline fun Bitmap.scaleAndRotate(rotation: Float, scaleX: Float, scaleY: Float): Bitmap {
    val matrix = Matrix().apply {
        // Rotation comes before scaling, and createBitmap fits the result to the new bounds:
        // 100x50 turned 90 degrees at scale 2 gives 100x200.
        postRotate(rotation)
        postScale(scaleX, scaleY)
    }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

inline fun Bitmap.scale(width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(this, width, height, true)

inline fun Bitmap.rotate(rotation: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(rotation) }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

inline fun Bitmap.compressAndSaveToFile(format: Bitmap.CompressFormat, quality: Int, newFile: File): File {
    val bos = BufferedOutputStream(FileOutputStream(newFile))
    this.compress(format, quality, bos)
    bos.flush()
    bos.close()
    // The stream has already created the file, so this call changes nothing.
    newFile.createNewFile()
    return newFile
}

inline fun Bitmap.compressAndSaveToStream(
    format: Bitmap.CompressFormat,
    quality: Int,
    stream: OutputStream,
    closeStream: Boolean = true
): OutputStream {
    this.compress(format, quality, stream)
    // With closeStream false, the caller must flush and close the stream.
    if (closeStream) {
        stream.flush()
        stream.close()
    }
    return stream
}
