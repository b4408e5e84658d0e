/*
 * Holds a photo's author and title and implements Parcelable by hand: writeToParcel writes the two
 * strings and Creator reads them back.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

import android.os.Parcel
import android.os.Parcelable

data class PhotoDescription(
    val author: String,
    val title: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(author)
        parcel.writeString(title)
    }

    class Creator : Parcelable.Creator<PhotoDescription> {
        override fun createFromParcel(parcel: Parcel): PhotoDescription {

            // Reads in the same order writeToParcel writes, author then title; !! throws if either
            // string reads as null.
            return PhotoDescription(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PhotoDescription?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoDescription> = Creator()
    }
}
