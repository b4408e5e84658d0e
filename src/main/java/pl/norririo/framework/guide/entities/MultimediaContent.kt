/*
 * Pairs a multimedia id, which defaults to -1, with its content string, and passes that id to
 * Entity as its identity. It is written to a Parcel as one int and then one string, and CREATOR
 * reads them back in the same order.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.baseEntity.Entity

data class MultimediaContent(val multimediaId: Int = -1,
                             var content: String = "") : Entity(multimediaId), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(multimediaId)
        dest.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultimediaContent> = object : Parcelable.Creator<MultimediaContent> {
            override fun createFromParcel(parcel: Parcel): MultimediaContent {
                return MultimediaContent(parcel.readInt(),
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MultimediaContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
