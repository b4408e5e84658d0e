/*
 * Describes a photo that comes from one of three sources: a URL string, a local file or a drawable
 * resource id. Each subclass turns its source into a PhotoRequest through ImageLoader, either for
 * a View or for a Context. Each subclass also writes its single field into a Parcel and reads it
 * back through its own CREATOR, so a Photo can be passed in Bundles such as fragment arguments.
 * The suspending get builds a Context request and awaits it.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

sealed class Photo : Parcelable {

    /**
     * Builds the request with the Context overload and suspends on its get(), returning that
     * result unchanged, null included.
     */
    suspend fun get(context: Context): Bitmap? {
        return load(context).get()
    }

    abstract fun load(view: View): PhotoRequest
    abstract fun load(context: Context): PhotoRequest

    /**
     * Subclasses check only their own field: a non-empty url, a file that exists, or a resource id
     * above zero. Nothing here tries to load the photo.
     */
    abstract fun isValid(): Boolean

    class Url(val url: String) : Photo() {

        /**
         * Only emptiness is checked, so any non-empty string counts as valid even if it is not a
         * usable address.
         */
        override fun isValid() = url.isNotEmpty()

        override fun load(view: View): PhotoRequest {
            return ImageLoader.load(view) { it.load(url) }
        }

        override fun load(context: Context): PhotoRequest {
            return ImageLoader.load(context) { it.load(url) }
        }

        // Resumes with null when the download fails.
        suspend fun getFile(context: Context): java.io.File? = suspendCoroutine { continuation ->
            Glide.with(context).asFile().load(url).listener(object : RequestListener<java.io.File> {
                // Both callbacks return false, so Glide still runs its normal failure and success
                // handling after the coroutine has been resumed.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<java.io.File>?, isFirstResource: Boolean): Boolean {
                    continuation.resume(null)
                    return false
                }

                // The resource parameter is nullable and is passed on as is, so a successful
                // callback can still resume with null.
                override fun onResourceReady(resource: java.io.File?, model: Any?, target: Target<java.io.File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    continuation.resume(resource)
                    return false
                }

            }).submit()
        }

        /**
         * Writes only the url, and createFromParcel reads that one string back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Url> {
            override fun createFromParcel(parcel: Parcel): Url {
                // The !! throws if the parcel holds a null string at this position.
                return Url(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Url?> {
                return arrayOfNulls(size)
            }
        }
    }

    class File(val file: java.io.File) : Photo() {

        /**
         * Existence is checked at call time, so a file that is deleted later will still have
         * passed an earlier check.
         */
        override fun isValid() = file.exists()

        override fun load(view: View): PhotoRequest {
            return ImageLoader.load(view) { it.load(file) }
        }

        override fun load(context: Context): PhotoRequest {
            return ImageLoader.load(context) { it.load(file) }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // java.io.File is Serializable, so it travels as a whole object, and createFromParcel
            // casts it back after readSerializable.
            parcel.writeSerializable(file)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<File> {
            override fun createFromParcel(parcel: Parcel): File {
                return File(parcel.readSerializable() as java.io.File)
            }

            override fun newArray(size: Int): Array<File?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Resource(val resource: Int) : Photo() {

        /**
         * A resource id of 0 or a negative id counts as invalid.
         */
        override fun isValid() = resource > 0

        override fun load(view: View): PhotoRequest {
            return ImageLoader.load(view) { it.load(resource) }
        }

        override fun load(context: Context): PhotoRequest {
            return ImageLoader.load(context) { it.load(resource) }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A single int written here and read by readInt in createFromParcel.
            parcel.writeInt(resource)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Resource> {
            override fun createFromParcel(parcel: Parcel): Resource {
                return Resource(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Resource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
