/*
 * Pairs a photo with its description as a Parcelable. Both are written as nested parcelables and
 * read back in the same order.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription

class PhotoWithDescription(
    val photo: Photo,
    val description: PhotoDescription
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order matters because createFromParcel reads the photo first, then the description.
        dest.writeParcelable(photo, flags)
        dest.writeParcelable(description, flags)
    }

    companion object CREATOR: Parcelable.Creator<PhotoWithDescription> {
        override fun createFromParcel(parcel: Parcel): PhotoWithDescription {
            // This class's class loader is used to find both nested Parcelable classes.
            return PhotoWithDescription(
                photo = parcel.readParcelable(PhotoWithDescription::class.java.classLoader),
                description = parcel.readParcelable(PhotoWithDescription::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PhotoWithDescription?> = arrayOfNulls(size)
    }
}
