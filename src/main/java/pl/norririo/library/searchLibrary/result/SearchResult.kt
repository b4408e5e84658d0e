/*
 * Defines parcelable search results that have a name and an icon. Id adds an integer key and
 * writes id, name and icon to a Parcel in that order; CREATOR reads them back in the same order.
 */
package pl.norririo.library.searchLibrary.result

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.photo_utils_library.Photo

abstract class SearchResult : NamedResult, Parcelable {
    abstract val icon: Photo

    class Id(
        val id: Int,
        override val name: String,
        override val icon: Photo
    ) : SearchResult() {

        companion object CREATOR :
            Parcelable.Creator<Id> {
            /**
             * The parcel reads return nullable values, so !! asserts that the name and icon
             * written by writeToParcel are present.
             */
            override fun createFromParcel(parcel: Parcel): Id? =
                Id(parcel.readInt(), parcel.readString()!!, parcel.readParcelable(Id::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<Id?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeInt(id)
                writeString(name)
                writeParcelable(icon, flags)
            }
        }

        /**
         * Equality and hashCode use only id, so Ids with different names or icons count as equal
         * in sets and maps.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Id) return false
            return this.id == other.id
        }

        override fun hashCode(): Int {
            return id
        }
    }
}
