/*
 * Photo entry with an optional title and author, made Parcelable by hand. writeToParcel and
 * createFromParcel must use the same field order: photo, then title, then author.
 */
package pl.norririo.library.photo_gallery_library

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.photo_utils_library.Photo

data class PhotoItem(val photo: Photo, val title: String = "", val author: String = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(photo, flags)
        parcel.writeString(title)
        parcel.writeString(author)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoItem> {
        /**
         * The !! calls throw if the parcel yields no photo or a null string.
         */
        override fun createFromParcel(parcel: Parcel): PhotoItem {
            return PhotoItem(
                    parcel.readParcelable<Photo>(PhotoItem::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PhotoItem?> {
            return arrayOfNulls(size)
        }
    }
}
